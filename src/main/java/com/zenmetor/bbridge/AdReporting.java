/*
 * Sends one ad report to the SOAP service named by the soap_address string resource and hands the
 * service's reply back to the caller. The caller builds an AdReportingRecord, passes itself as the
 * delegate to the constructor, and executes the task with the record. doInBackground copies the
 * record into an AdReporting request off the main thread, and onPostExecute gives the resulting
 * string to processAdReportingFinish on the main thread. Errors never reach the delegate as
 * exceptions; they arrive as the exception's text in place of the reply.
 */
package com.zenmetor.bbridge;

import android.content.Context;
import android.os.AsyncTask;

import com.zenmetor.core.R;
import com.zenmetor.utils.Output;
import com.zenmetor.utils.OutputCodes;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AdReporting extends AsyncTask<AdReportingRecord, Integer, String>{
    private final String SOAP_ACTION = "http://tempuri.org/AdReporting";
    private final String OPERATION_NAME = "AdReporting";
    private final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ADDRESS;

    public AdReportingInterface delegate = null;

    private static final String TAG = "SURFER: " + AdReporting.class.getSimpleName();

    /**
     * The delegate must also be a Context, such as an Activity, because the service address is
     * read from its resources. Any other implementation fails here with a ClassCastException.
     */
    public AdReporting(AdReportingInterface asyncResponse) {
        delegate = asyncResponse;
        SOAP_ADDRESS = ((Context) asyncResponse).getString(R.string.soap_address);

    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected String doInBackground(AdReportingRecord... arg) {
        try {
            SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("call");
            pi.setValue(arg[0].call);
            pi.setType(String.class);
            request.addProperty(pi);
            pi = new PropertyInfo();
            pi.setName("accesskey");
            pi.setValue(arg[0].accesskey);
            pi.setType(String.class);
            request.addProperty(pi);
            pi = new PropertyInfo();
            pi.setName("adid");
            pi.setValue(arg[0].adid);
            pi.setType(Integer.class);
            request.addProperty(pi);
            pi = new PropertyInfo();
            pi.setName("vid");
            pi.setValue(arg[0].vid);
            pi.setType(Integer.class);
            request.addProperty(pi);
            pi = new PropertyInfo();
            pi.setName("success");
            pi.setValue(arg[0].success);
            pi.setType(String.class);
            request.addProperty(pi);
            pi = new PropertyInfo();
            pi.setName("rtype");
            pi.setValue(arg[0].rtype);
            pi.setType(Integer.class);
            request.addProperty(pi);
            pi = new PropertyInfo();
            pi.setName("click");
            pi.setValue(arg[0].click);
            pi.setType(Integer.class);
            request.addProperty(pi);
            pi = new PropertyInfo();
            pi.setName("requestonly");
            pi.setValue(arg[0].requestonly);
            pi.setType(Boolean.class);
            request.addProperty(pi);
            pi = new PropertyInfo();
            pi.setName("errmsg");
            pi.setValue(arg[0].errmsg);
            pi.setType(String.class);
            request.addProperty(pi);
            pi = new PropertyInfo();
            pi.setName("debug");
            pi.setValue(arg[0].debug);
            pi.setType(Boolean.class);
            request.addProperty(pi);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 write the parameters in the namespace-qualified form that .NET
            // services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);

            // A failed call is logged and its exception text becomes the result. A null reply
            // makes toString throw, and the outer catch turns that into the exception's text as
            // well.
            Object Response;
            try {
                transport.call(SOAP_ACTION, envelope);
                Response = envelope.getResponse();
            }
            catch (Exception ex) {
                Response = ex.toString();
                Output.OutputToConsole(TAG, "doInBackground ERROR 1: " + ex.getMessage(), OutputCodes.ERROR, ex);
            }
            return  Response.toString();
        } catch(Exception ex) {
            Output.OutputToConsole(TAG, "doInBackground ERROR 2: " + ex.getMessage(), OutputCodes.ERROR, ex);
            return ex.toString();
        }

    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    /**
     * Runs on the main thread once doInBackground returns. An exception thrown by the delegate is
     * logged rather than propagated.
     */
    protected void onPostExecute(String result) {
        try {
            delegate.processAdReportingFinish(result);
        }
        catch (Exception e) {
            Output.OutputToConsole(TAG, "onPostExecute ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
        }
    }

    public interface AdReportingInterface<T> {
        void processAdReportingFinish(T result);
    }

}

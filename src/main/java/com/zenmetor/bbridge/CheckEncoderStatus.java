/*
 * Asks the SOAP service at the soap_address resource for encoder status and passes the reply
 * string to a delegate. The caller must be a Context that implements CheckEncoderStatusInterface,
 * and it executes the task with a call string. doInBackground sends that string as the single
 * "call" parameter off the main thread, and onPostExecute delivers the result on the main thread.
 * A failure arrives as exception text rather than as a reply.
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

public class CheckEncoderStatus extends AsyncTask<String, Integer, String> {
    private final String SOAP_ACTION = "http://tempuri.org/CheckEncoderStatus";
    private final String OPERATION_NAME = "CheckEncoderStatus";
    private final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ADDRESS;

    public CheckEncoderStatusInterface delegate = null;

    private static final String TAG = "SURFER: " + CheckEncoderStatus.class.getSimpleName();

    /**
     * Casts the delegate to Context to read the service address, so the delegate must be a
     * Context.
     */
    public CheckEncoderStatus(CheckEncoderStatusInterface asyncResponse) {
        delegate = asyncResponse;
        SOAP_ADDRESS = ((Context) asyncResponse).getString(R.string.soap_address);

    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected String doInBackground(String... arg) {
        try {
            String call = arg[0];
            SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("call");
            pi.setValue(call);
            pi.setType(String.class);
            request.addProperty(pi);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);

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
     * If the delegate throws, the exception is logged and does not propagate.
     */
    protected void onPostExecute(String result) {
        try {
            delegate.processCheckEncoderStatusFinish(result);
        }
        catch (Exception e) {
            Output.OutputToConsole(TAG, "onPostExecute ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
        }
    }

    public interface CheckEncoderStatusInterface<T> {
        void processCheckEncoderStatusFinish(T result);
    }
}

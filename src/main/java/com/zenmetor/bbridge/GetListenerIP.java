/*
 * Fetches the listener IP from the SOAP service at the soap_address resource and hands the reply
 * to a delegate. The GetListenerIP operation takes no parameters, so any execute arguments are
 * ignored. The request runs off the main thread in doInBackground, and onPostExecute delivers the
 * string to processGetListenerIPFinish on the main thread.
 */
package com.zenmetor.bbridge;

import android.content.Context;
import android.os.AsyncTask;

import com.zenmetor.core.R;
import com.zenmetor.utils.Output;
import com.zenmetor.utils.OutputCodes;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetListenerIP extends AsyncTask<String, Integer, String> {
    private final String SOAP_ACTION = "http://tempuri.org/GetListenerIP";
    private final String OPERATION_NAME = "GetListenerIP";
    private final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ADDRESS;

    public GetListenerIPInterface delegate = null;

    private static final String TAG = "SURFER: " + GetListenerIP.class.getSimpleName();

    /**
     * The delegate doubles as the Context whose resources supply the service address, so a
     * delegate that is not a Context throws ClassCastException.
     */
    public GetListenerIP(GetListenerIPInterface asyncResponse) {
        delegate = asyncResponse;
        SOAP_ADDRESS = ((Context) asyncResponse).getString(R.string.soap_address);

    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected String doInBackground(String... arg) {
        // The request carries no properties; only the operation name and the namespace identify
        // it.
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);

        Object Response;
        // Only the call is guarded. On failure the exception text is returned as the result, and
        // a reply without a result as "null".
        try {
            transport.call(SOAP_ACTION, envelope);
            Response = envelope.getResponse();
        }
        catch (Exception ex) {
            Response = ex.toString();
            Output.OutputToConsole(TAG, "doInBackground ERROR: " + ex.getMessage(), OutputCodes.ERROR, ex);
        }
        return  String.valueOf(Response);

    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    /**
     * Exceptions from the delegate are logged and swallowed, so the task finishes even if the
     * handler fails.
     */
    protected void onPostExecute(String result) {
        try {
            delegate.processGetListenerIPFinish(result);
        }
        catch (Exception e) {
            Output.OutputToConsole(TAG, "onPostExecute ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
        }
    }

    public interface GetListenerIPInterface<T> {
        void processGetListenerIPFinish(T result);
    }
}

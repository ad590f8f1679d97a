/*
 * Performs one HTTP exchange on an executor thread. It writes the request body if output is
 * enabled, connects, wraps the response and passes it to the listener still registered for the
 * request. On success or failure it removes the request from the ConnectionRegistry and
 * disconnects the connection. NetHandler builds and configures the connection before submitting
 * this task.
 */
package com.fentelio.findmate.net.http;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.async.AsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;

final class ConnectionTask implements AsyncTask<Void>{
    final ConnectionRegistry registry;
    final boolean doOutput;
    final Net.HttpRequest request;
    final HttpURLConnection connection;
    final Net.HttpResponseListener listener;

    ConnectionTask(ConnectionRegistry registry, boolean doOutput, Net.HttpRequest request, HttpURLConnection connection, Net.HttpResponseListener listener){
        this.registry = registry;
        this.doOutput = doOutput;
        this.request = request;
        this.connection = connection;
        this.listener = listener;
    }

    @Override
    public final Void call(){
        try{
            // The string e is written when it is non-null; otherwise the stream f is copied, and
            // when both are null no body is sent. getOutputStream opens the connection, so the
            // body goes out before connect below, which then has no effect. OutputStreamWriter
            // encodes with the platform default charset.
            if(doOutput){
                String contentAsString = request.e;
                if(contentAsString != null){
                    OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                    try{
                        writer.write(contentAsString);
                    }finally{
                        StreamUtils.closeQuietly(writer);
                    }
                }else{
                    InputStream contentAsStream = request.f;
                    if(contentAsStream != null){
                        OutputStream output = connection.getOutputStream();
                        try{
                            StreamUtils.copyStream(contentAsStream, output);
                        }finally{
                            StreamUtils.closeQuietly(output);
                        }
                    }
                }
            }
            connection.connect();
            ConnectionRegistry.ResponseWrapper response = new ConnectionRegistry.ResponseWrapper(connection);
            try{
                // The listener is looked up again rather than taken from the field, so a request
                // cancelled in the meantime gets no handleHttpResponse.
                Net.HttpResponseListener listener = registry.getListener(request);
                if(listener != null){
                    listener.handleHttpResponse(response);
                }
                registry.remove(request);
            }finally{
                connection.disconnect();
            }
        }catch(Exception e){
            // Any exception lands here, including one thrown from handleHttpResponse; in that case
            // the listener receives failed after the response, and disconnect runs a second time.
            // The failure goes to the listener passed at construction, whether or not it is still
            // registered.
            connection.disconnect();
            try{
                listener.failed(e);
            }finally{
                registry.remove(request);
            }
        }
        return null;
    }
}

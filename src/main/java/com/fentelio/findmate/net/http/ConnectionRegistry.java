/*
 * Holds the state shared by HTTP requests sent through NetHandler: an executor, and two t fields
 * typed by the request, one paired with connections and one with response listeners. NetHandler
 * registers a request before it submits a ConnectionTask. Both that task and cancelHttpRequest
 * remove the request once it finishes, fails or is cancelled. The nested ResponseWrapper adapts an
 * HttpURLConnection to libGDX's HttpResponse.
 */
package com.fentelio.findmate.net.http;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.t;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class ConnectionRegistry{

    /**
     * Runs the ConnectionTask jobs that NetHandler submits; the argument 30 caps how many run at
     * the same time.
     */
    final AsyncExecutor executor = new AsyncExecutor(30);

    final t<Net.HttpRequest, HttpURLConnection> connections = new t<>();

    final t<Net.HttpRequest, Net.HttpResponseListener> listeners = new t<>();

    /**
     * All three accessors are synchronized on the registry, because executor threads and the
     * thread calling sendHttpRequest or cancelHttpRequest can reach them at the same time.
     */
    final synchronized void remove(Net.HttpRequest req){
        connections.b(req);
        listeners.b(req);
    }

    final synchronized void register(Net.HttpRequest req, Net.HttpResponseListener handler, HttpURLConnection con){
        connections.a(req, con);
        listeners.a(req, handler);
    }

    /**
     * ConnectionTask and cancelHttpRequest each act on a listener only when this returns non-null.
     */
    final synchronized Net.HttpResponseListener getListener(Net.HttpRequest req){
        return listeners.a(req);
    }

    /**
     * Reads the status code once, in the constructor, which makes the connection send the request
     * if it has not already been sent; an IOException there is recorded as status -1 instead of
     * being thrown.
     */
    static final class ResponseWrapper implements Net.HttpResponse{
        private final HttpURLConnection connection;
        private HttpStatus status;

        public ResponseWrapper(HttpURLConnection connection){
            this.connection = connection;
            try{
                status = new HttpStatus(connection.getResponseCode());
            }catch(IOException e){
                status = new HttpStatus(-1);
            }
        }

        @Override
        public final String getResultAsString(){
            // Returns an empty string both when no stream is available and when reading fails. The
            // content length, which is -1 when unknown, serves only as a size hint for the copy.
            InputStream input = openStream();
            if(input == null){
                return "";
            }
            try{
                return StreamUtils.copyStreamToString(input, connection.getContentLength());
            }catch(IOException e){
                return "";
            }finally{
                StreamUtils.closeQuietly(input);
            }
        }

        @Override
        public final InputStream getResultAsStream(){
            // The caller must close this stream. ConnectionTask disconnects as soon as
            // handleHttpResponse returns, so the stream has to be read inside the handler.
            return openStream();
        }

        @Override
        public final HttpStatus getStatus(){
            return status;
        }

        @Override
        public final String getHeader(String name){
            return connection.getHeaderField(name);
        }

        /**
         * getInputStream throws for HTTP error statuses such as 404, so the error body is returned
         * instead. getErrorStream may itself be null, for example when the server sent no body.
         */
        private InputStream openStream(){
            InputStream input;
            try{
                input = connection.getInputStream();
            }catch(IOException e){
                input = connection.getErrorStream();
            }
            return input;
        }
    }

}

/*
 * Keeps a process-wide registry of named HTTP client providers, each wrapping one Apache
 * HttpClient backed by a thread-safe pooled connection manager. initProvider registers or replaces
 * a provider under a name, getInstance looks it up, and getHttpClient builds the client lazily on
 * first use from the stored timeout and pool limits. destroy shuts down every provider's
 * connection manager, but the providers stay in the registry. A later getHttpClient call on a
 * destroyed provider rebuilds a fresh client, because destroyHttpClient resets mHttpclient to
 * null.
 */
package com.dordalin.android.lib.common.util;

import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpProvider 
{
    // Static members...
    private static final String TAG = "HttpProvider";
    /**
     * Registry of providers by name; every static method locks on this map, so register, lookup
     * and destroy never interleave.
     */
    private static Map<String, HttpProvider> theProviders = new HashMap<String, HttpProvider>();
    
    // Members...
    private String mName = null;
    /**
     * Defaults that the private constructor always overwrites with the caller's values.
     */
    private int mTimeoutMS = 15000;
    private int mConnectionsPerRoute = 10;
    private int mTotalConnections = 20;
    private ThreadSafeClientConnManager mConManager = null;
    private HttpParams mHttpParameters = null;
    private HttpClient mHttpclient = null;
    
    /**
     * Registers a provider under name, replacing any existing one. Only the configuration is
     * stored here; no client or connection pool is built until getHttpClient is first called.
     */
    public static void initProvider(String name, int timeoutMS, int connectionsPerRoute, int totalConnections)
    {
        // Don't just initialize the provider as given, destroy
        // any existing provider with the same name, if any. This
        // will make this method reliable.
        synchronized (theProviders) {
            HttpProvider provider = theProviders.get(name);
            if (provider != null)
            {
                // The old provider's pool is shut down before it is dropped, so its connections
                // are not left open.
                provider.destroyHttpClient();
                theProviders.remove(name);
            }

            HttpProvider newProvider = new HttpProvider(name, timeoutMS, connectionsPerRoute, totalConnections);
            theProviders.put(name, newProvider);
        }
    }
            
    /**
     * Returns null when no provider was registered under name, so callers must call initProvider
     * first.
     */
    public static HttpProvider getInstance(String name)
    {
        synchronized (theProviders)
        {
            return theProviders.get(name);
        }
    }

    /**
     * Shuts down every provider's client but keeps the entries, so getInstance still returns them
     * and their clients are rebuilt on next use.
     */
    public static void destroy()
    {
        synchronized (theProviders)
        {
            for (Map.Entry<String, HttpProvider> providerEntry : theProviders.entrySet())
            {
                HttpProvider provider = providerEntry.getValue(); 
                provider.destroyHttpClient();
            }
        }
    }
    
    /**
     * Private so providers are only created through initProvider and always end up in the
     * registry.
     */
    private HttpProvider(String name, int timeoutMS, int connectionsPerRoute, int totalConnections)
    {
        mName = name;
        mTimeoutMS = timeoutMS;
        mConnectionsPerRoute = connectionsPerRoute;
        mTotalConnections = totalConnections;

        DordalinApp.debugLog(TAG, String.format("Provider created: %s", mName));
    }

    /**
     * Builds params, scheme registry, pooled connection manager and client in that order, because
     * the manager needs the params and schemes and the client needs the manager. Does nothing if a
     * client already exists.
     */
    private void initHttpClient()
    {
        if (mHttpclient ==  null)
        {
            // Create an HttpClient with the ThreadSafeClientConnManager.
            // This connection manager must be used if more than one thread will
            // be using the HttpClient.
            mHttpParameters = new BasicHttpParams();
            HttpProtocolParams.setVersion(mHttpParameters, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(mHttpParameters, "UTF-8");

            HttpConnectionParams.setConnectionTimeout(mHttpParameters, mTimeoutMS);
            // The same value bounds both connecting and waiting for data; with the 15000 default
            // each is 15 seconds.
            HttpConnectionParams.setSoTimeout(mHttpParameters, mTimeoutMS);
            HttpConnectionParams.setStaleCheckingEnabled(mHttpParameters, true);

            // Set the number of connections per route individually, so we can override
            // the default for http:// connections (Apache sets 2, which is too small)
            ConnPerRoute connPerRoute = new ConnPerRouteBean(mConnectionsPerRoute);
            // A ConnPerRouteBean built with one number applies that limit to every route, for
            // example 10 connections per host out of 20 in total.
            ConnManagerParams.setMaxConnectionsPerRoute(mHttpParameters, connPerRoute);

            ConnManagerParams.setMaxTotalConnections(mHttpParameters, mTotalConnections);

            // Register the http and/or https schemes...
            SocketFactory sf = null;
            // The socket factory for the https scheme depends on whether the app reports a test
            // server; otherwise the library's default SSL socket factory is used.
            if (DordalinApp.getApp().getActualApp().isTestServer())
            {
            	try
            	{
	        	    sf = new TrustAllSSLSocketFactory();
            	}
            	catch (Exception ex)
            	{
            		// Can't do much...
            	}
            }
            else
            {
            	sf = SSLSocketFactory.getSocketFactory();
            }
            
	        // Standard ports: 443 for https and 80 for plain http.
	        final Scheme httpsScheme = new Scheme("https", sf, 443); 
	        final Scheme httpScheme = new Scheme("http", PlainSocketFactory.getSocketFactory(), 80);
	        final SchemeRegistry aSchemeRegistry = new SchemeRegistry();
	        aSchemeRegistry.register(httpScheme);
	        aSchemeRegistry.register(httpsScheme);

	        // One pooled manager is shared by every caller of this provider's client.
	        mConManager = new ThreadSafeClientConnManager(mHttpParameters, aSchemeRegistry);
	        
            mHttpclient = new DefaultHttpClient(mConManager, mHttpParameters);
        }        
    }

    /**
     * Drops the client and shuts down the pool; shutdown errors are ignored so teardown always
     * completes and all fields end up null.
     */
    private void destroyHttpClient()
    {
        if (mHttpclient != null)
        {
            mHttpclient = null;
        }

        if (mConManager != null)
        {
            try
            {
                mConManager.shutdown();
            }
            catch (Exception eignore)
            {
            }
            mConManager = null;
        }

        mHttpParameters = null;
    }

    
    /**
     * Lazily builds the client on first call or after destroy; every later call returns the same
     * instance.
     */
    public HttpClient getHttpClient()
    {
        if (mHttpclient == null)
        {
            initHttpClient();
        }

        // The connection manager is non-null here because initHttpClient assigns it whenever it
        // assigns the client.
        DordalinApp.debugLog(TAG, String.format("Num connections in pool: %s:%d", mName, mConManager.getConnectionsInPool()));

        return mHttpclient;
    }
}

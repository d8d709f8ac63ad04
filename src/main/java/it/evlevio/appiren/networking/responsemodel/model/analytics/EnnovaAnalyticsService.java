/*
 * Posts analytics events to a remote endpoint from a background worker. sendLog starts the service
 * with the builder's JSON, onCreate sets up the Retrofit client, and onHandleIntent parses each
 * JSON back into a builder and posts it synchronously.
 */
package it.evlevio.appiren.networking.responsemodel.model.analytics;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Modifier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * An IntentService handles intents one at a time on a worker thread, so the blocking execute call
 * below stays off the main thread.
 */
public class EnnovaAnalyticsService extends IntentService {

    /**
     * Retrofit requires a base URL ending in "/", and the event path is appended to it.
     */
    public static final String URL = "https://analytics-console.example/api/";

    private static EnnovaAnalyticsLogBuilder logBuilder;

    ApiService service;

    public EnnovaAnalyticsService() {
        super("EnnovaAnalytics");
    }

    public static void sendLog(Context context, EnnovaAnalyticsLogBuilder request) {
             Intent intent = new Intent(context, EnnovaAnalyticsService.class);
             // Only the JSON string travels in the intent, so the builder's context field is not
             // carried across.
             intent.putExtra(Intent.EXTRA_INTENT, request.toString());
             context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        OkHttpClient okClient = new OkHttpClient.Builder().addInterceptor(new LoggingInterceptor()).build();

        Gson gson = new GsonBuilder().excludeFieldsWithModifiers( Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).excludeFieldsWithoutExposeAnnotation().setLenient().create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URL)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // onCreate runs before any intent is delivered, so this field is set by the time
        // onHandleIntent uses it.
        this.service = retrofit.create(ApiService.class);
    }

    class LoggingInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
            Request original = chain.request();

            Request.Builder requestBuilder = original.newBuilder();
            // Rebuilds the request with its own method and body and forwards it, so it goes out
            // exactly as Retrofit built it.
            requestBuilder.method(original.method(), original.body());

            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null) {
            try {

                // Uses the same Gson settings as toString, so exactly the fields written there are
                // read back.
                Gson gson = new GsonBuilder().excludeFieldsWithModifiers( Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).excludeFieldsWithoutExposeAnnotation().setLenient().create();
                String input = intent.getStringExtra(Intent.EXTRA_INTENT);
                EnnovaAnalyticsLogBuilder builder = gson.fromJson(input,EnnovaAnalyticsLogBuilder.class);

                Call<Object> call = service.sendLog(builder);

                Response<Object> result = call.execute();
                if (!result.isSuccessful()) {
                    result.errorBody();
                }

            } catch (Exception e) {

                // A parse or network failure is only printed; the event is dropped with no retry.
                e.printStackTrace();

            }

        }
    }




    public interface ApiService {
        /**
         * Posts the exposed fields as a JSON body to the base URL plus "event", and reads the
         * reply as a generic Object.
         */
        @POST("event")
        Call<Object> sendLog(@Body EnnovaAnalyticsLogBuilder request);

    }

}

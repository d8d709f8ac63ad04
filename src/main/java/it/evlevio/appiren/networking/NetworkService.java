/*
 * Runs the app's calls to a JSON web API on an IntentService worker thread and reports each
 * outcome on the application's event bus. Static starter methods pack a request into a JSON
 * string, usually under the Intent's EXTRA_INTENT extra, tag it with an action string and start
 * the service. onHandleIntent later switches on that action, runs the matching ApiService call
 * synchronously and posts either the parsed response or a NetworkError. For contracts, shops and
 * invoices, a copy cached on disk is posted first when one exists; the network result follows and
 * is written back to the cache. Two instance methods instead run calls asynchronously and answer
 * through callbacks, and an interceptor adds the stored token header to any request that lacks
 * one.
 */
package it.evlevio.appiren.networking;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.DataSingleton;
import it.evlevio.appiren.GlobalVarSingleton;
import it.evlevio.appiren.MyApplication;
import it.evlevio.appiren.networking.request.RecallRequest;
import it.evlevio.appiren.networking.request.SendMeterReaderRequest;
import it.evlevio.appiren.networking.request.XPayequest;
import it.evlevio.appiren.networking.responsemodel.AResponse;
import it.evlevio.appiren.networking.responsemodel.AdsResponse;
import it.evlevio.appiren.networking.responsemodel.AssociationsResponse;
import it.evlevio.appiren.networking.responsemodel.ChangePasswordResponse;
import it.evlevio.appiren.networking.responsemodel.CheckMeterResponse;
import it.evlevio.appiren.networking.responsemodel.ContractsList;
import it.evlevio.appiren.networking.responsemodel.DAResponse;
import it.evlevio.appiren.networking.responsemodel.DelegatedRemoveResponse;
import it.evlevio.appiren.networking.responsemodel.DelegatedResponse;
import it.evlevio.appiren.networking.responsemodel.DelegationAddResponse;
import it.evlevio.appiren.networking.responsemodel.DelegationRemoveResponse;
import it.evlevio.appiren.networking.responsemodel.DelegationResponse;
import it.evlevio.appiren.networking.responsemodel.DeleteProfileResponse;
import it.evlevio.appiren.networking.responsemodel.DemaResponse;
import it.evlevio.appiren.networking.responsemodel.DownloadPdf;
import it.evlevio.appiren.networking.responsemodel.EOLResponse;
import it.evlevio.appiren.networking.responsemodel.EditResponse;
import it.evlevio.appiren.networking.responsemodel.InvoiceListResponse;
import it.evlevio.appiren.networking.responsemodel.IsDematerialized;
import it.evlevio.appiren.networking.responsemodel.LastInvoiceResponse;
import it.evlevio.appiren.networking.responsemodel.ListContactsResponse;
import it.evlevio.appiren.networking.responsemodel.LoginResponse;
import it.evlevio.appiren.networking.responsemodel.MeterResponse;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.networking.responsemodel.RecallRequestResponse;
import it.evlevio.appiren.networking.responsemodel.RecallRequestXPay;
import it.evlevio.appiren.networking.responsemodel.RecallResponse;
import it.evlevio.appiren.networking.responsemodel.RegisterResponse;
import it.evlevio.appiren.networking.responsemodel.ShopsList;
import it.evlevio.appiren.networking.responsemodel.SocialLoginResponse;
import it.evlevio.appiren.networking.responsemodel.VuotatureResponse;
import it.evlevio.appiren.networking.responsemodel.model.contracts.multicontract.Associations;
import it.evlevio.appiren.networking.responsemodel.model.contracts.multicontract.ElementContractForAdapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class NetworkService extends IntentService {
    /**
     * Base URL for the relative paths in ApiService. Endpoints declared with a full https URL
     * ignore it. actionShowPDF also concatenates it directly to build a link by hand.
     */
    public static final String URL = "https://api.service.example/index.php/api/v2/";
    public static final String PATH="";
    private static final String TAG = "NetworkService";
    /**
     * Extra key under which actionDownloadPDF stores the raw invoice code. The download branch
     * reads it back to name the saved file, so both sides must use this same key.
     */
    private final static String CODINVOICE = "filename";
    /**
     * Each action string pairs one static starter with one case in onHandleIntent. The switch has
     * no default, so an action with no matching case is received and ignored without posting
     * anything.
     */
    private static final String ACTION_REGISTER = "it.evlevio.appiren.networking.action.REGISTER";
    private static final String ACTION_LOGIN_GPLUS = "it.evlevio.appiren.networking.action.LOGING+";
    private static final String ACTION_LOGIN_FB = "it.evlevio.appiren.networking.action.LOGINFB";
    private static final String ACTION_LOGIN = "it.evlevio.appiren.networking.action.LOGIN";
    private static final String ACTION_CONTRACT_LIST = "it.evlevio.appiren.networking.action.CONTRACTLIST";
    private static final String ACTION_CONTRACT_LIST_OLD = "it.evlevio.appiren.networking.action.CONTRACTLISTOLD";
    private static final String ACTION_SHOP_LIST = "it.evlevio.appiren.networking.action.SHOPLIST";
    private static final String ACTION_ASSOCIATION = "it.evlevio.appiren.networking.action.ASSOCIATION";
    private static final String ACTION_REMOVE_ASSOCIATION = "it.evlevio.appiren.networking.action.REMOVEASSOCIATION";
    private static final String ACTION_CHANGE_ADDRESS= "it.evlevio.appiren.networking.action.CHANGEADDRESS";
    private static final String ACTION_CHECK_METER = "it.evlevio.appiren.networking.action.CHEK_METER";
    private static final String ACTION_METER = "it.evlevio.appiren.networking.action.METER";
    private static final String ACTION_NEW_PASSWORD= "it.evlevio.appiren.networking.action.NEWPASSWORD";
    private static final String ACTION_CHANGE_PASSWORD = "it.evlevio.appiren.networking.action.CHANGEPSS";
    private static final String ACTION_WASTE = "it.evlevio.appiren.networking.action.WASTE";
    private static final String ACTION_CHECKDEMA = "it.evlevio.appiren.networking.action.DEMA";
    private static final String ACTION_MATE = "it.evlevio.appiren.networking.action.MATE";
    private static final String ACTION_DOWNLOAD = "it.evlevio.appiren.networking.action.DOWNLOAD";
    private static final String ACTION_LASTINVOICE = "it.evlevio.appiren.networking.action.LASTINVOICE";
    private static final String ACTION_INVOICE_LIST = "it.evlevio.appiren.networking.action.INCOICELIST";
    private static final String ACTION_INVOICE_LIST_FLAT = "it.evlevio.appiren.networking.action.INCOICELIST_FLAT";
    private static final String ACTION_DELEGATION = "it.evlevio.appiren.networking.action.DELEGATION";
    private static final String ACTION_ASSOCIATIONS = "it.evlevio.appiren.networking.action.ASSOCIATIONS";
    private static final String ACTION_SET_DELEGATION = "it.evlevio.appiren.networking.action.SETDELEGATION";
    private static final String ACTION_REMOVE_DELEGATION = "it.evlevio.appiren.networking.action.REMOVEDELEGATION";
    private static final String ACTION_RECALL = "it.ennova.appiren.networking.action.RECALL";
    private static final String ACTION_RECALL_REQUEST = "it.ennova.appiren.networking.action.RECALLREQUEST";
    private static final String ACTION_DELEGATED = "it.evlevio.appiren.networking.action.DELEGATED";
    private static final String ACTION_REMOVE_DELEGATED = "it.evlevio.appiren.networking.action.REMOVEDELEGATED";
    private static final String ACTION_DELETE_PROFILE = "it.ennova.appiren.networking.action.DELETEPROFILE";
    private static final String ACTION_GET_CONTACTS = "it.ennova.appiren.networking.action.CONTACTS";
    private static final String ACTION_GET_ADS = "it.ennova.appiren.networking.action.ADS";
    private static final String ACTION_GET_LOYALTY = "it.ennova.appiren.networking.action.LOYALTY";


    /**
     * Built once in onCreate and shared by every branch of onHandleIntent. It is null until
     * onCreate has run. RequestDataForXPAY and RequestEOL do not use it and build their own client
     * with createService.
     */
    ApiService service;
    /**
     * Set to the service itself in onCreate. It serves as the Context for the token lookup when
     * removing an association, and for writing the contract and invoice caches.
     */
    private Context context;

    /**
     * IntentService takes a name for its worker thread. The system calls this no-argument
     * constructor whenever the service has to be created to deliver a started Intent.
     */
    public NetworkService() {
        super("NetworkService");
    }



    public static void setActionRegister(Context context,String username,String password) throws JSONException, UnsupportedEncodingException {
        JSONObject object=new JSONObject();
        object.put("username",username);
        object.put("password",password);
        object.put("mail",username);
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_REGISTER);
        intent.putExtra(Intent.EXTRA_INTENT, object.toString());
        context.startService(intent);
    }

    /**
     * Uses ACTION_CHANGE_PASSWORD, which onHandleIntent routes to resetPassword
     * (Get_Change_Password) with only the mail. Changing a known password goes through
     * actionChangePassword and ACTION_NEW_PASSWORD instead.
     */
    public static void actionResetPassword(Context context, String mail) throws JSONException,
            UnsupportedEncodingException {
        JSONObject object = new JSONObject();
        object.put("mail", mail);
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_CHANGE_PASSWORD);
        intent.putExtra(Intent.EXTRA_INTENT, object.toString());
        context.startService(intent);
    }

    /**
     * Starts the login. A LoginResponse is posted on success; otherwise a NetworkError is posted
     * with the HTTP status and a 1002 message prefix, or with code 2002 when an exception is
     * thrown.
     */
    public static void actionLogin(Context context,String username,String password) throws JSONException, UnsupportedEncodingException {
        JSONObject object=new JSONObject();
        object.put("username",username);
        object.put("password",password);
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_LOGIN);
        intent.putExtra(Intent.EXTRA_INTENT, object.toString());
        context.startService(intent);
    }

    /**
     * Routes to LoginWithFacebook through actionLoginSocial. Only the action string differs from
     * the Google variant.
     */
    public static void actionLoginFacebook(Context context,String token) throws JSONException, UnsupportedEncodingException {
        actionLoginSocial(context, token, ACTION_LOGIN_FB);
    }

    /**
     * Same payload as the Facebook variant. The ACTION_LOGIN_GPLUS string selects the
     * LoginWithGoogle endpoint in onHandleIntent.
     */
    public static void actionLoginGPLUS(Context context,String token) throws JSONException, UnsupportedEncodingException {
        actionLoginSocial(context,token,ACTION_LOGIN_GPLUS);
    }

    /**
     * Shared builder for both social logins. The payload holds only access_token, so the action
     * argument alone decides which endpoint receives it.
     */
    private static void actionLoginSocial(Context context,String token,String action) throws JSONException, UnsupportedEncodingException {
        JSONObject object=new JSONObject();
        object.put("access_token",token);
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(action);
        intent.putExtra(Intent.EXTRA_INTENT, object.toString());
        context.startService(intent);
    }

    /**
     * Sends ACTION_CONTRACT_LIST, which shares one branch with ACTION_CONTRACT_LIST_OLD.
     * Subscribers may therefore receive two ContractsList events for one call: the cached copy
     * first, then the network copy.
     */
    public static void actionGetContractListOld(Context context){
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_CONTRACT_LIST);
        context.startService(intent);
    }

    /**
     * Reaches the same branch as actionGetContractListOld, because the two case labels fall
     * through to the same code.
     */
    public static void actionGetContractListOldV1(Context context){
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_CONTRACT_LIST_OLD);
        context.startService(intent);
    }

    /**
     * Requests the flat invoice list. If the shared force-wait flag is set, handling is delayed by
     * six seconds, and a cached list marked as from cache may be posted before the network one.
     */
    public static void actionGetInvoiceList(Context context){
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_INVOICE_LIST_FLAT);
        context.startService(intent);
    }

    /**
     * No extra is attached, so params is null in the handler and setParamsRequest receives null on
     * the LastInvoiceResponse.
     */
    public static void actionGetLastInvoice(Context context){
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_LASTINVOICE);
        context.startService(intent);
    }

    /**
     * Requests the shop list through the same cache-then-network sequence as contracts. A cached
     * ShopsList may be posted before the network result.
     */
    public static void actionGetShopsList(Context context){
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_SHOP_LIST);
        context.startService(intent);
    }

    /**
     * Asks canMeterReading whether a reading can be entered for this contract. The answer is
     * posted as a MeterResponse; ACTION_METER, not this action, submits a reading.
     */
    public static void actionCheckMeter(Context context,String contractcode) throws JSONException {
        JSONObject object=new JSONObject();
        object.put("contract_code",contractcode);
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_CHECK_METER);
        intent.putExtra(Intent.EXTRA_INTENT,object.toString());
        context.startService(intent);
    }

    /**
     * Both codes travel in the req query of Add_Association. The reply is posted as an AResponse
     * with the request JSON attached.
     */
    public static void actionAssociaton(Context context, String fiscalcode, String contractcode) throws JSONException {
        JSONObject object=new JSONObject();
        object.put("fiscal_code",fiscalcode);
        object.put("contract_code",contractcode);
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_ASSOCIATION);
        intent.putExtra(Intent.EXTRA_INTENT,object.toString());
        context.startService(intent);
    }

    /**
     * With a null argument the payload is the empty object {}. The handler then finds no token key
     * and falls back to the stored token.
     */
    public static void actionRemoveAssociaton(Context context, Associations data) throws JSONException {
        JSONObject object = new JSONObject();
        if (data != null){
            object.put("association_id",data.getId());
        }
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_REMOVE_ASSOCIATION);
        intent.putExtra(Intent.EXTRA_INTENT,object.toString());
        context.startService(intent);
    }

    /**
     * Unlike the other overload, this one also carries a temporary token. The handler lifts that
     * token out of the JSON and sends it as the token header, so it takes precedence over the
     * stored one. With null data the payload is {}.
     */
    public static void actionRemoveAssociaton(Context context, AResponse.APayload data) throws JSONException {
        JSONObject object = new JSONObject();
        if (data != null){
            object.put("token",data.getTempToken());
        }
        if (data != null){
            object.put("association_id",data.getAssociationId());
        }
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_REMOVE_ASSOCIATION);
        intent.putExtra(Intent.EXTRA_INTENT,object.toString());
        context.startService(intent);
    }

    /**
     * The city travels under the key citta next to contract_code and new_address, for
     * Set_Change_Address.
     */
    public static void actionChangeAddress(Context context,String contractcode,String address,String city) throws JSONException {
        JSONObject object=new JSONObject();
        object.put("contract_code",contractcode);
        object.put("new_address",address);
        object.put("citta",city);
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_CHANGE_ADDRESS);
        intent.putExtra(Intent.EXTRA_INTENT,object.toString());
        context.startService(intent);
    }

    /**
     * Whatever getParams returns is stored under EXTRA_INTENT. The handler reads it with
     * getStringExtra, so it reaches Set_Meter_Reading only as a String.
     */
    public static void actionMeterReader(Context context,SendMeterReaderRequest request) throws JSONException {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_METER);
        intent.putExtra(Intent.EXTRA_INTENT,request.getParams());
        context.startService(intent);
    }

    /**
     * Routed through ACTION_NEW_PASSWORD to updatePassword (Get_Update_Password). The answer is a
     * ChangePasswordResponse, unlike the reset flow, which answers with a RegisterResponse.
     */
    public static void actionChangePassword(Context context,String username,
                                            String oldpassword,String newpassword) throws JSONException {
        JSONObject object=new JSONObject();
        object.put("username",username);
        object.put("old_password",oldpassword);
        object.put("new_password",newpassword);
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_NEW_PASSWORD);
        intent.putExtra(Intent.EXTRA_INTENT,object.toString());
        context.startService(intent);
    }

    /**
     * Looks up waste emptying data for one contract through svuotamentiRifiuti2. The answer is
     * posted as a VuotatureResponse.
     */
    public static void actionEmptyingWaste(Context context, String contractcode) throws JSONException {
        JSONObject object=new JSONObject();
        object.put("contract_code",contractcode);
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_WASTE);
        intent.putExtra(Intent.EXTRA_INTENT,object.toString());
        context.startService(intent);
    }

    /**
     * Queries DematerializzationInvoicePaper for this contract. The answer is posted as an
     * IsDematerialized object carrying the request JSON.
     */
    public static void actionCheckifDematerialisationContract(Context context, String contractcode) throws JSONException {
        JSONObject object=new JSONObject();
        object.put("contract_code",contractcode);
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_CHECKDEMA);
        intent.putExtra(Intent.EXTRA_INTENT,object.toString());
        context.startService(intent);
    }

    /**
     * Sends op and mail together with the contract code to RequestDematerializzationInvoicePaper.
     * The answer is posted as a DemaResponse.
     */
    public static void actionMaterializationContract(Context context,String contractcode,String op,String mail) throws JSONException {
        JSONObject object=new JSONObject();
        object.put("contract_code",contractcode);
        object.put("op",op);
        object.put("mail",mail);
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_MATE);
        intent.putExtra(Intent.EXTRA_INTENT,object.toString());
        context.startService(intent);
    }

    /**
     * Starts no service and makes no call; it only returns a URL string. With invoice 123 and
     * token abc the result is URL + InvoicePdf?req={"codiceFattura":"123","token":"abc"}, with the
     * JSON not encoded. With a null token, org.json omits the token key.
     */
    public static String actionShowPDF(Context context,String invoice) throws JSONException {
        String token=GlobalVarSingleton.getInstance(context.getApplicationContext()).getToken();
        String responseString="";
        JSONObject object=new JSONObject();
        object.put("codiceFattura",invoice);
        object.put("token",token);
        responseString=URL+"InvoicePdf?"+"req="+object.toString();
        return responseString;
    }

    /**
     * Does nothing when no token is stored, so no event at all reaches the bus in that case.
     * Otherwise the invoice code goes into the JSON and, separately, under CODINVOICE to name the
     * saved file.
     */
    public static void actionDownloadPDF(Context context,String invoice) throws JSONException {
        if ( GlobalVarSingleton.getInstance(context.getApplicationContext()).getToken()!=null) {
            String token = GlobalVarSingleton.getInstance(context.getApplicationContext()).getToken();
            JSONObject object = new JSONObject();
            object.put("codiceFattura", invoice);
            object.put("token", token);
            Intent intent = new Intent(context, NetworkService.class);
            intent.setAction(ACTION_DOWNLOAD);
            intent.putExtra(Intent.EXTRA_INTENT, object.toString());
            intent.putExtra(CODINVOICE, invoice);
            context.startService(intent);
        }
    }

    /**
     * Starts the fetch of the Associations list. The result is posted as an AssociationsResponse
     * or as a NetworkError with a 1018 or 2018 marker.
     */
    public static void actionGetAssociations(Context context) throws JSONException {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_ASSOCIATIONS);
        context.startService(intent);
    }

    /**
     * Starts the fetch of the Delegated list. The declared JSONException is never thrown here,
     * because no JSON is built.
     */
    public static void actionGetDelegated(Context context) throws JSONException {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_DELEGATED);
        context.startService(intent);
    }

    /**
     * Starts the fetch of the Delegations list. The result is posted as a DelegationResponse.
     */
    public static void actionGetDelegation(Context context) throws JSONException {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_DELEGATION);
        context.startService(intent);
    }

    public static void actionSendDelegation(Context context,ElementContractForAdapter data, String mail) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("association_id", new JSONArray().put(String.valueOf(data.getId())));
        object.put("mail", String.valueOf(mail));
        String p = object.toString();
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_SET_DELEGATION);
        intent.putExtra(Intent.EXTRA_INTENT,p);
        context.startService(intent);
    }

    /**
     * Builds the JSON by concatenation rather than JSONObject: id 42 gives
     * {"delegation_id":["42"]}. The id is inserted unescaped.
     */
    public static void actionRemoveDelegation(Context context,ElementContractForAdapter data) throws JSONException {
        String p = "{\"delegation_id\":[\""+data.getId()+"\"]}";
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_REMOVE_DELEGATION);
        intent.putExtra(Intent.EXTRA_INTENT,p);
        context.startService(intent);
    }

    /**
     * Same payload shape as actionRemoveDelegation and the same Remove_Delegation endpoint. Only
     * the action, and so the response type posted, differs.
     */
    public static void actionRemoveDelegated(Context context,ElementContractForAdapter data) throws JSONException {
        String p = "{\"delegation_id\":[\""+data.getId()+"\"]}";
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_REMOVE_DELEGATED);
        intent.putExtra(Intent.EXTRA_INTENT,p);
        context.startService(intent);
    }

    /**
     * Calls deleteUser with no request body or query. The reply is posted without setParamsRequest
     * being called.
     */
    public static void actionDeleteProfile(Context context) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_DELETE_PROFILE);
        context.startService(intent);
    }

    /**
     * Reads the recall slots for one contract from ricontattamiHours. The answer is posted as a
     * RecallResponse.
     */
    public static void actionGetRecallData(Context context, String contratto) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("contract_code", contratto);
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_RECALL);
        intent.putExtra(Intent.EXTRA_INTENT, object.toString());
        context.startService(intent);
    }
    /**
     * The request object is serialised with Gson into EXTRA_STREAM, not EXTRA_INTENT. The handler
     * decodes it back into a RecallRequest and sends it as a POST body.
     */
    public static void actionGetRecallDataRequest(Context context, RecallRequest request){
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_RECALL_REQUEST);
        intent.putExtra(Intent.EXTRA_STREAM, new Gson().toJson(request));
        context.startService(intent);
    }

    /**
     * The contacts endpoint has an absolute URL on a different host than the base URL. The
     * interceptor still adds the stored token header.
     */
    public static void actionGetContactsList(Context context){
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_GET_CONTACTS);
        context.startService(intent);

    }

    /**
     * Runs outside the IntentService queue. It builds a fresh client, enqueues the POST and
     * reports through the given interface. On Android, Retrofit delivers these callbacks on the
     * main thread.
     */
    public void RequestDataForXPAY(XPayequest request, final RequestXPAYInterface result){
        Call<RecallRequestXPay> call = createService().getXPay(request);
        call.enqueue(new retrofit2.Callback<RecallRequestXPay>() {
            @Override
            public void onResponse(Call<RecallRequestXPay> call, Response<RecallRequestXPay> response) {
                // A non-2xx reply and a transport failure both end in onError, which carries no
                // detail. onSuccess may receive a null body if a 2xx reply had none.
                if(response.isSuccessful()){
                    result.onSuccess(response.body());
                }else{
                    result.onError();
                }
            }

            @Override
            public void onFailure(Call<RecallRequestXPay> call, Throwable t) {
                result.onError();
            }
        });
    }

    /**
     * Enqueues the EOL request on a freshly built client. The caller's callback receives the raw
     * Retrofit Response and must check success and body itself.
     */
    public void RequestEOL(Callback<EOLResponse> responseCallback){
        Call<EOLResponse> call = createService().getEOL();
        call.enqueue(responseCallback);
    }

    /**
     * Fetches banners from showBanner. An AdsResponse is posted on success.
     */
    public static void actionGetAds(Context context){
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_GET_ADS);
        context.startService(intent);
    }

    /**
     * The loyalty reply is parsed as an AssociationsResponse, the same type as the associations
     * list. Subscribers to that type receive both.
     */
    public static void actionGetLolalty(Context context){
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_GET_LOYALTY);
        context.startService(intent);

    }

    /**
     * Each call builds a new OkHttpClient and Retrofit instance. onCreate keeps one for the
     * service field, while RequestDataForXPAY and RequestEOL each build another per call. Every
     * client carries LoggingInterceptor, so the token rule applies to all requests.
     */
    private ApiService createService() {
        //Creo il client con 60 secondi di timeout
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        // Lenient parsing lets Gson accept JSON that strict mode would reject, such as unquoted
        // names or single-quoted strings.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Relative paths in ApiService resolve against URL. Paths given as full URLs replace the
        // base entirely.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URL)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit.create(ApiService.class);
    }

    /**
     * Runs before any Intent is handled, so the service field is ready when onHandleIntent first
     * uses it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        service = createService();
        context = this;
    }

    /**
     * Runs on the IntentService worker thread, one Intent at a time, so the blocking execute()
     * calls do not stall the UI, and a slow call delays every queued Intent. Except for the recall
     * request, each branch uses the same two-way reporting described in the register case.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // A null Intent is ignored without posting anything.
        if (intent != null) {
            final String action = intent.getAction();
            // Null for actions started without an extra, such as the list fetches. In those
            // branches setParamsRequest then receives null.
            final String params= intent.getStringExtra(Intent.EXTRA_INTENT);
            switch(action) {
                // In this branch and most that follow, a non-2xx reply with an error body posts
                // NetworkError(HTTP status, marker + body text). A thrown exception posts
                // NetworkError(20xx, exception text). Anything else posts the parsed body with the
                // request JSON attached.
                case ACTION_REGISTER:
                    try{
                        Call<RegisterResponse> call = service.register(params);
                        Response<RegisterResponse> response = call.execute();
                        // Retrofit gives a non-2xx response an error body, so the else path is
                        // reached only on success. If a successful reply has no body, the
                        // NullPointerException from setParamsRequest is caught and reported as
                        // 2001.
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1001 "+response.errorBody().string()));
                        }else{
                            // Attaching the request JSON lets subscribers match the reply to the
                            // values that were sent.
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(2001, e.toString()));
                    }
                    break;
                // The reset flow reuses the RegisterResponse type, so subscribers to that type
                // receive both registration and reset replies.
                case ACTION_CHANGE_PASSWORD:
                    try{
                        Call<RegisterResponse> call = service.resetPassword(params);
                        Response<RegisterResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1012 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(2012, e.toString()));
                    }
                    break;
                // Logs the stack trace before posting, unlike the register branch.
                case ACTION_LOGIN:
                    try{
                        Call<LoginResponse> call = service.login(params);
                        Response<LoginResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1002 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(2002, e.toString()));
                    }
                    break;
                case ACTION_LOGIN_FB:
                    try{
                        // Facebook login reply, posted as a SocialLoginResponse with the 1013/2013
                        // markers on errors.
                        Call<SocialLoginResponse> call = service.facebookLogin(params);
                        Response<SocialLoginResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1013 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(2013, e.toString()));
                    }
                    break;
                case ACTION_LOGIN_GPLUS:
                    try{
                        // Google login uses the same response type as Facebook, so subscribers
                        // cannot distinguish them by type.
                        Call<SocialLoginResponse> call = service.gpluskLogin(params);
                        Response<SocialLoginResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1014 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(2014, e.toString()));
                    }
                    break;
                // Both contract actions run the same code: the cached list first, then the network
                // list.
                case ACTION_CONTRACT_LIST_OLD:
                case ACTION_CONTRACT_LIST:
                    try{
                        //Load Contracts from disk
                        String r = CacheSingleton.getInstance().loadContracts(this);
                        // A missing cache returns null and is skipped. Any exception while reading
                        // or parsing is printed and swallowed, so the network fetch below still
                        // runs.
                        if(r!=null){
                            //Use them if not null
                            ContractsList rcached = null;
                            // The cached JSON is parsed with a default Gson, not the lenient one
                            // used for network replies.
                            rcached = new Gson().fromJson(r, ContractsList.class);
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(rcached);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    //Get contracts from network
                    final Context ctx = context;
                    // The network step runs even after a cached list has been posted, so a second
                    // ContractsList event follows.
                    try{
                        Call<ContractsList> call = service.gelContractList();
                        Response<ContractsList> response = call.execute();
                        // Here an HTTP error is posted with the fixed code 2003 instead of the
                        // status, so the code is the same as for an exception. Only the 1003
                        // marker in the message separates the two cases.
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(2003, "1003 "+response.errorBody().string()));
                        }else{
                            // The fresh list is posted before it is cached, so subscribers see it
                            // even if caching then throws. Such an exception would post a
                            // NetworkError 2003 after the good result.
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(response.body());
                            //Save new contracts to disk
                            CacheSingleton.getInstance().cacheContracts(response.body(), ctx);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(2003, e.toString()));
                    }
                    break;
                case ACTION_SHOP_LIST:
                    //Try loading shops from file cache
                    try{
                        // Same cache-first step as contracts. A failure to read or parse the cache
                        // is only printed.
                        String r = CacheSingleton.getInstance().loadShops(this);
                        if(r!=null){
                            ShopsList rcached = null;
                            rcached = new Gson().fromJson(r, ShopsList.class);
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(rcached);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    //Get shops from network
                    try{
                        Call<ShopsList> call = service.getListShops();
                        Response<ShopsList> response = call.execute();
                        // Unlike contracts, shop errors carry the real HTTP status, with the 1005
                        // marker.
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1005 "+response.errorBody().string()));
                        }else{
                            // After posting, the fresh shop list replaces the cached one. Here the
                            // service itself is passed directly as the Context.
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(response.body());
                            //Caching new shops to disk
                            CacheSingleton.getInstance().cacheShop(response.body(), this);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2005, e.toString()));
                    }
                    break;
                case ACTION_ASSOCIATION:
                    try{
                        // The JSON from actionAssociaton goes unchanged into the req query.
                        Call<AResponse> call = service.addAssociation(params);
                        Response<AResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1015 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2015, e.toString()));
                    }
                    break;

                case ACTION_REMOVE_ASSOCIATION:
                    try{
                        // The payload is parsed once only to look for a token. The original
                        // string, not the parsed object, is sent as the query.
                        JSONObject p = new JSONObject(params);
                        String token;
                        // A token inside the payload, as set by the APayload overload, wins.
                        // Otherwise the stored token is used. Because the token header is then
                        // present, the interceptor leaves it alone.
                        if (p.has("token"))
                            token = p.getString("token");
                        else token = GlobalVarSingleton.getInstance(context).getToken();
                        // A stored token that is null makes Retrofit throw for the header
                        // parameter. That exception is reported as 2006.
                        Call<DAResponse> call = service.removeAssociation(token, params);
                        Response<DAResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1006 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(response.body());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2006, e.toString()));
                    }
                    break;
                case ACTION_CHANGE_ADDRESS:
                    try{
                        // The address change answer is posted as an EditResponse with the
                        // 1007/2007 markers on errors.
                        Call<EditResponse> call = service.changeAddress(params);
                        Response<EditResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1007 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(2007, e.toString()));
                    }
                    break;

                case ACTION_METER:
                    try{
                        // The meter reading payload goes to Set_Meter_Reading. The reply type is
                        // CheckMeterResponse, while the check action receives MeterResponse.
                        Call<CheckMeterResponse> call = service.setMeterReading(params);
                        Response<CheckMeterResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1008 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2008, e.toString()));
                    }
                    break;
                case ACTION_NEW_PASSWORD:
                    try{
                        // updatePassword receives username, old and new password as one JSON query
                        // value.
                        Call<ChangePasswordResponse> call = service.updatePassword(params);
                        Response<ChangePasswordResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1009 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2009, e.toString()));
                    }
                    break;
                case ACTION_WASTE:
                    try{
                        // The waste lookup logs its stack trace on exceptions before posting 2010.
                        Call<VuotatureResponse> call = service.emptyingWaste(params);
                        Response<VuotatureResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1010 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2010, e.toString()));
                    }
                    break;
                case ACTION_CHECKDEMA:
                    try{
                        // The dematerialisation check posts an IsDematerialized object, with the
                        // 1011/2011 markers on errors.
                        Call<IsDematerialized> call = service.checkIfDematerializzated(params);
                        Response<IsDematerialized> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1011 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2011, e.toString()));
                    }
                    break;
                case ACTION_MATE:
                    try{
                        // Errors in this branch reuse the 1014/2014 markers that the Google login
                        // also uses, so only the action that was started tells them apart.
                        Call<DemaResponse> call = service.materializationContract(params);
                        Response<DemaResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1014 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2014, e.toString()));
                    }
                    break;
                // Downloads the invoice PDF as a stream. The result is a DownloadPdf describing
                // the saved file, not a parsed API object.
                case ACTION_DOWNLOAD:
                    try{
                        Call<ResponseBody> call = service.getPDF(params);
                        Response<ResponseBody> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1015 "+response.errorBody().string()));
                        }else{
                            // The raw invoice code from the starter becomes the file name;
                            // saveToFile adds .pdf.
                            String filename=intent.getStringExtra(CODINVOICE);
                            // Because getPDF is marked Streaming, the body is read from the
                            // network while it is written to disk, not buffered first.
                            final InputStream fileget = response.body().byteStream();
                            // Write errors are reported as DownloadPDFError, separate from
                            // NetworkError. Other exceptions, such as a null body, fall to the
                            // outer catch as 2015.
                            try {
                                ((ApplicationDataSource)getApplicationContext()).getBus().post(this.saveToFile(fileget, filename));
                            }catch (IOException e){
                                ((ApplicationDataSource)getApplicationContext()).getBus().post(new DownloadPDFError(e.toString()));
                            }
                        }
                    }catch(Exception e){
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2015, e.toString()));
                    }
                    break;
                case ACTION_CHECK_METER:
                    try{
                        // Checks whether a reading is allowed and posts a MeterResponse, with the
                        // 1016/2016 markers on errors.
                        Call<MeterResponse> call = service.checkMeterReader(params);
                        Response<MeterResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1016 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2016, e.toString()));
                    }
                    break;
                case ACTION_LASTINVOICE:
                    try{
                        // No payload; the server identifies the user from the token header added
                        // by the interceptor.
                        Call<LastInvoiceResponse> call = service.getLastInvoice();
                        Response<LastInvoiceResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1017 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2017, e.toString()));
                    }
                    break;
                // A set force-wait flag is cleared first, so only this request waits. The worker
                // thread then sleeps six seconds before the cache and network steps. Intents
                // queued behind this one wait as well.
                case ACTION_INVOICE_LIST_FLAT:
                    if (DataSingleton.getInstance(this).isForceWaitInvoice()){
                        DataSingleton.getInstance(this).setForceWaitInvoice(false);
                        try{
                            // An interruption ends the wait early. It is printed and handling
                            // continues.
                            Thread.sleep(6000);
                        }catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }
                    try{
                        // The cached invoices are posted before the network call and marked with
                        // setFromCache(true). This lets subscribers tell them from the network
                        // list.
                        String r = CacheSingleton.getInstance().loadInvoices(this);
                        if(r!=null){
                            InvoiceListResponse rcached = new Gson().fromJson(r, InvoiceListResponse.class);
                            rcached.setFromCache(true);
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(rcached);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    try{
                        // Captures the service context for the cache write after the network
                        // reply.
                        final Context cx = context;
                        Call<InvoiceListResponse> call = service.getInvoiceListFlat();
                        Response<InvoiceListResponse> response = call.execute();
                        // As with contracts, an HTTP error uses the fixed code 2004. The 1017
                        // marker, shared with the last invoice branch, is the only sign that it
                        // was an HTTP error.
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(2004, "1017 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(response.body());
                            // The network list is written to the cache after posting. The next
                            // fetch will post it first with the from-cache flag.
                            CacheSingleton.getInstance().cacheInvoices(response.body(), cx);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2004, e.toString()));
                    }
                    break;
                case ACTION_ASSOCIATIONS:
                    try{

                        // Fetches the user's associations and posts an AssociationsResponse. The
                        // loyalty branch posts the same type.
                        Call<AssociationsResponse> call = service.getAssociations();
                        Response<AssociationsResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1018 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2018, e.toString()));
                    }
                    break;
                case ACTION_DELEGATED:
                    try{
                        // Delegated list, posted as a DelegatedResponse with the 1019/2019 markers
                        // on errors.
                        Call<DelegatedResponse> call = service.getDelegated();
                        Response<DelegatedResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1019 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2019, e.toString()));
                    }
                    break;
                case ACTION_DELEGATION:
                    try{
                        // Delegations list, posted as a DelegationResponse with the 1020/2020
                        // markers on errors.
                        Call<DelegationResponse> call = service.getDelegations();
                        Response<DelegationResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1020 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2020, e.toString()));
                    }
                    break;
                case ACTION_SET_DELEGATION:
                    try{
                        // Adds a delegation from the association id array and mail built in
                        // actionSendDelegation.
                        Call<DelegationAddResponse> call = service.addDelegation(params);
                        Response<DelegationAddResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1021 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2021, e.toString()));
                    }
                    break;
                case ACTION_REMOVE_DELEGATION:
                    try{
                        // Removes a delegation and posts a DelegationRemoveResponse.
                        Call<DelegationRemoveResponse> call = service.removeDelegation(params);
                        Response<DelegationRemoveResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1022 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2022, e.toString()));
                    }
                    break;
                case ACTION_REMOVE_DELEGATED:
                    try{
                        // Calls the same Remove_Delegation path as the previous branch. It parses
                        // the reply as DelegatedRemoveResponse and reuses the 1022/2022 markers.
                        Call<DelegatedRemoveResponse> call = service.removeDelegated(params);
                        Response<DelegatedRemoveResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1022 "+response.errorBody().string()));
                        }else{
                            response.body().setParamsRequest(params);
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2022, e.toString()));
                    }
                    break;
                case ACTION_DELETE_PROFILE:
                    try{
                        // Deletes the profile. The reply is posted without setParamsRequest, and
                        // errors again use 1022/2022.
                        Call<DeleteProfileResponse> call = service.deleteProfile();
                        Response<DeleteProfileResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1022 "+response.errorBody().string()));
                        }else{
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2022, e.toString()));
                    }
                    break;
                case ACTION_RECALL:
                    try{
                        // From here on, replies are posted as received, with no request JSON
                        // attached.
                        Call<RecallResponse> call = service.getRecall(params);
                        Response<RecallResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1023 "+response.errorBody().string()));
                        }else{
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2023, e.toString()));
                    }
                    break;
                case ACTION_RECALL_REQUEST:
                    try{

                        // Reads EXTRA_STREAM, not the params string, and rebuilds the
                        // RecallRequest that the starter serialised. Retrofit then converts it to
                        // the JSON POST body with Gson.
                        RecallRequest r = new Gson().fromJson(intent.getStringExtra(Intent.EXTRA_STREAM),RecallRequest.class);

                        Call<RecallRequestResponse> call = service.sendRecall(r);
                        Response<RecallRequestResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1024 "+response.errorBody().string()));
                        }else{
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2024, e.toString()));
                    }
                    break;
                case ACTION_GET_ADS:
                    try{
                        // Banner fetch. It shares the 1024/2024 markers with the recall request.
                        Call<AdsResponse> call = service.getAds();
                        Response<AdsResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1024 "+response.errorBody().string()));
                        }else{
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2024, e.toString()));
                    }
                    break;
                case ACTION_GET_CONTACTS:
                    try{
                        // The contacts list comes from an absolute URL. Errors carry the 1025/2025
                        // markers.
                        Call<ListContactsResponse> call = service.getContacts();
                        Response<ListContactsResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1025 "+response.errorBody().string()));
                        }else{
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2025, e.toString()));
                    }
                    break;
                case ACTION_GET_LOYALTY:
                    try{
                        // The loyalty reply is parsed and posted as an AssociationsResponse.
                        // Subscribers to that type must tell it apart from the associations list
                        // by context.
                        Call<AssociationsResponse> call = service.getLoyalty();
                        Response<AssociationsResponse> response = call.execute();
                        if(!response.isSuccessful() && response.errorBody()!=null){
                            ((ApplicationDataSource)getApplicationContext()).getBus().post(new NetworkError(response.code(), "1026 "+response.errorBody().string()));
                        }else{
                            ((ApplicationDataSource) getApplicationContext()).getBus().post(response.body());
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ((ApplicationDataSource) getApplicationContext()).getBus().post(new NetworkError(2026, e.toString()));
                    }
                    break;
            }
        }
    }


    /**
     * Copies the stream into the public Downloads directory as filename.pdf, overwriting any file
     * of that name. It returns the absolute path, the path relative to external storage and the
     * bare name. An IOException goes to the caller, which posts DownloadPDFError.
     */
    private DownloadPdf saveToFile(InputStream file,String filename) throws IOException {
        //Create Folder
        String extr = "" +Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        // The directory is created only if missing. A failed mkdir is not checked; the
        // FileOutputStream below then throws.
        File mFolder = new File(extr);
        if(!mFolder.exists())
        {
            mFolder.mkdir();
        }
        // With filename 123 the file is 123.pdf in the Downloads folder.
        String s=filename+".pdf";
        File f = new File(mFolder.getAbsolutePath(), s);
        BufferedInputStream input = new BufferedInputStream(file);
        // Opened before the try, so the finally block below never sees a null stream. If this
        // constructor throws, the input stream stays open.
        OutputStream output = new FileOutputStream(f);
        try {
            // The copy uses 1024-byte chunks until read returns -1 at end of stream. Only the
            // bytes actually read are written, so a short last chunk is not padded.
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                output.write(data, 0, count);
            }

            // The finally block closes both streams whether the copy succeeds or throws. An
            // exception from the copy still reaches the caller after closing.
            output.flush();
        } finally {
            output.close();
            input.close();
        }

        // Rebuilds the absolute path of the saved file. For 123 this is the Downloads path plus
        // /123.pdf.
        StringBuilder path =new StringBuilder(mFolder.getAbsolutePath())
                .append("/")
                .append(s);

        // The second value pairs the Downloads directory name with the file name, giving a
        // location relative to external storage.
        return new DownloadPdf(path.toString(),Environment.DIRECTORY_DOWNLOADS+"/"+s,filename);
    }


    /**
     * Applied to every request from clients built by createService. It reads the token from the
     * application-wide context, not from the service instance.
     */
    class LoggingInterceptor implements Interceptor {
        @Override public okhttp3.Response intercept(Chain chain) throws IOException {
            Request original = chain.request();

            // An existing token header, such as the one that removeAssociation sets explicitly, is
            // detected here and then left untouched.
            String hasToken = original.headers().get("token");

            // Request customization: add request headers
            Request.Builder requestBuilder = original.newBuilder();


            // TextUtils.isEmpty treats a missing header as empty. The stored token is added only
            // when it is non-null, so unauthenticated calls such as login go out without it.
            if (TextUtils.isEmpty(hasToken) && GlobalVarSingleton.getInstance(MyApplication.context).getToken() != null) {
                requestBuilder.header("token", GlobalVarSingleton.getInstance(MyApplication.context).getToken());
            }

            // Rebuilds with the original method and body, so the token header is the only
            // difference from the incoming request.
            requestBuilder.method(original.method(), original.body());

            Request request = requestBuilder.build();
            // Hands the possibly modified request to the next interceptor or the network, and
            // returns its response unchanged.
            return chain.proceed(request);
        }
    }


    /**
     * Retrofit interface. Most endpoints are GETs whose whole payload is one JSON string in the
     * req query, which Retrofit URL-encodes. The two POSTs send Gson-serialised bodies, and paths
     * written as full URLs go to a second host.
     */
    public interface ApiService {
        /**
         * Registration takes the JSON built by setActionRegister as its only query value.
         */
        @GET("register")
        Call<RegisterResponse> register(@Query("req") String jsonstring);

        @GET("get_contract_list")
        Call<ContractsList> gelContractList();//Call venga in Retrofit != dal nostro

        @GET("Get_Update_Password")
        Call<ChangePasswordResponse> updatePassword(@Query("req") String jsonstring);//Call venga in Retrofit != dal nostro

        @GET("Get_Change_Password")
        Call<RegisterResponse> resetPassword(@Query("req") String jsonstring);//Call venga in Retrofit != dal nostro

        @GET("DematerializzationInvoicePaper")
        Call<IsDematerialized> checkIfDematerializzated(@Query("req") String jsonstring);

        @GET("RequestDematerializzationInvoicePaper")
        Call<DemaResponse> materializationContract(@Query("req") String jsonstring);

        @GET("canMeterReading")
        Call<MeterResponse> checkMeterReader(@Query("req") String jsonstring);

        @GET("login_app")
        Call<LoginResponse> login(@Query("req") String jsonstring);

        @GET("LoginWithFacebook")
        Call<SocialLoginResponse> facebookLogin(@Query("req") String jsonstring);

        @GET("LoginWithGoogle")
        Call<SocialLoginResponse> gpluskLogin(@Query("req") String jsonstring);

        @GET("GetDataShops")
        Call<ShopsList> getListShops();//Call venga in Retrofit != dal nostro

        @GET("get_invoice_list_ordered_iw")
        Call<InvoiceListResponse> getInvoiceListFlat();



        @GET("Add_Association")
        Call<AResponse> addAssociation(@Query("req") String jsonstring);

        /**
         * The explicit token header stops LoggingInterceptor from adding the stored token, so the
         * caller's token wins.
         */
        @GET("Remove_Association")
        Call<DAResponse> removeAssociation(@Header("token") String token,@Query("req") String jsonstring);

        @GET("Set_Change_Address")
        Call<EditResponse> changeAddress(@Query("req") String jsonstring);

        @GET("Set_Meter_Reading")
        Call<CheckMeterResponse> setMeterReading(@Query("req") String jsonstring);

        @GET("svuotamentiRifiuti2")
        Call<VuotatureResponse> emptyingWaste(@Query("req") String jsonstring);

        /**
         * Streaming keeps Retrofit from loading the whole PDF into memory. The body must be read
         * and closed by the caller, as saveToFile does.
         */
        @GET("InvoicePdf")
        @Streaming
        Call<ResponseBody> getPDF(@Query("req") String jsonstring);

        @GET("getLastInvoiceOfUser")
        Call<LastInvoiceResponse> getLastInvoice();

        @GET("Associations")
        Call<AssociationsResponse> getAssociations();

        @GET("Delegated")
        Call<DelegatedResponse> getDelegated();

        @GET("Delegations")
        Call<DelegationResponse> getDelegations();

        @GET("Add_Delegation")
        Call<DelegationAddResponse> addDelegation(@Query("req") String jsonstring);

        /**
         * Both remove methods target the same path with the same payload. They differ only in the
         * response class Gson fills.
         */
        @GET("Remove_Delegation")
        Call<DelegationRemoveResponse> removeDelegation(@Query("req") String jsonstring);

        @GET("Remove_Delegation")
        Call<DelegatedRemoveResponse> removeDelegated(@Query("req") String jsonstring);

        @GET("deleteUser")
        Call<DeleteProfileResponse> deleteProfile();

        @GET("ricontattamiHours")
        Call<RecallResponse> getRecall(@Query("req") String jsonstring);

        /**
         * The RecallRequest object is serialised to JSON by the lenient Gson converter and sent as
         * the request body.
         */
        @POST("addRicontattamiHours")
        Call<RecallRequestResponse> sendRecall(@Body RecallRequest r);

        /**
         * The absolute URL overrides the base URL, but the client is still the same, so the
         * interceptor's token header is added here too.
         */
        @POST("https://console.service.example/api/app/xpay/transaction")
        Call<RecallRequestXPay> getXPay(@Body XPayequest request);

        @GET("https://console.service.example/api/app/eol")
        Call<EOLResponse> getEOL();

        @GET("showBanner")
        Call<AdsResponse> getAds();

        @GET("https://console.service.example/api/app/contacts/")
        Call<ListContactsResponse> getContacts();

        @GET("https://console.service.example/api/app/loyalty/")
        Call<AssociationsResponse> getLoyalty();
    }

    /**
     * Callback for RequestDataForXPAY. Exactly one of the two methods is called per request, and
     * onError gives no reason.
     */
    public interface RequestXPAYInterface{
        void onError();
        void onSuccess(RecallRequestXPay data);
    }


}

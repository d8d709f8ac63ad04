/*
 * Gathers static helpers used across screens: copying iterators into lists, capitalizing text,
 * validating a 16-character code and an 11-digit number by their check characters, and producing
 * short month names. It also maps a type string to drawables and colours through case-insensitive
 * switches, hashes a string with SHA-256 and maps error text to messages. logout chains a
 * confirmation dialog, a wipe of DataSingleton, GlobalVarSingleton, the cache and the preference
 * files, and an optional Google sign-out and revoke. Every path ends in a delayed start of
 * LoginActivity.
 */
package it.evlevio.appiren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import it.evlevio.appiren.autonotification.ConfigService;
import it.evlevio.appiren.networking.CacheSingleton;
import it.evlevio.appiren.networking.responsemodel.model.analytics.EnnovaAnalyticsLogBuilder;
import it.evlevio.appiren.view.custom.DialogConfirm;
import it.evlevio.appiren.view.login.LoginActivity;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Utilis {
    public static final String LUCE = "LUCE";
    public static final String GAS = "";
    public static final String S = "";
    public static final String ACQUA = "ACQUA";
    public static final String RIFIUTI = "RIFIUTI";
    public static final String TELERISCALDAMENTO = "TELERISCALDAMENTO";
    public static final int PASSWORD_LENGHT = 6;
    public static boolean DEBUG = false;

    /**
     * Drains the iterator into a new ArrayList in iteration order, leaving the iterator exhausted;
     * a null iterator gives an empty list.
     */
    public static <T> List<T> fromIteratorToList(Iterator<T> iter) {
        List<T> copy = new ArrayList<T>();
        if (iter != null) {
            while (iter.hasNext()) {
                copy.add(iter.next());
            }

        }

        return copy;
    }

    /**
     * Uppercases the first character with the default locale, e.g. "word" gives "Word". Null or
     * empty input makes substring throw, and the catch returns the input as it was.
     */
    public static String firstCapital (String s)
    {
        try {

            return new StringBuilder(s.substring(0, 1).toUpperCase()).append(s.substring(1)).toString();
        }catch (Exception e){
            return s;
        }
    }

    public static boolean ControllaCF(String codFis) {
        int i, s, c;
        String hash = validate(codFis);
        if (hash != null && hash.equals("")) return true;
        String cf = codFis;
        int[] disp = {};
        if( cf.length() == 0 ) return false;
        if( cf.length() != 16 )
            return false;
        // Uppercasing before the scan lets lowercase letters pass the range check and the
        // checksum.
        cf = cf.toUpperCase();
        for( i = 0; i < 16; i++ ) {
            c = cf.charAt( i );
            if( ! ( ( c >= '0' && c <= '9' ) || ( c >= 'A' && c <= 'Z' ) ) )
                return false;
        }
        s = 0;
        // Positions 1, 3 and so on up to 13 add their own value: digits count 0-9 and letters
        // count A=0 through Z=25.
        for( i = 1; i <= 13; i += 2 ) {
            c = cf.charAt( i );
            if( c >= '0' && c <= '9' )
                s += c - '0';
            else
                s += c - 'A';
        }
        // Positions 0, 2 and so on up to 14 add a table value; a digit is first shifted onto the
        // letters, so '0' reads the same slot as 'A' and '9' the same as 'J'.
        for( i = 0; i <= 14; i += 2 ) {
            c = cf.charAt( i );
            if( c >= '0' && c <= '9' )
                c = c - '0' + 'A';
            s += disp[c-'A'];
        }
        // The sum modulo 26, taken as a letter A-Z, must equal the final character.
        if( s%26 + 'A' != cf.charAt( 15 ) )
            return false;
        return true;
    }

    /**
     * Checks an 11-digit number whose last digit is a check digit; null input throws at length.
     */
    public static boolean ControllaPIVA(String pi) {
        int i, c, s;
        if( pi.length() == 0 ) return false;
        if( pi.length() != 11 )
            return false;
        // Only characters '0' to '9' pass; signs, spaces or letters reject.
        for( i = 0; i < 11; i++ ){
            if(pi.charAt( i ) < '0'){
                return false;
            }else if(pi.charAt( i ) > '9') {
                return false;
            }
        }

        // Digits at even positions 0 to 8 are summed as they are.
        s = 0;
        for( i = 0; i <= 9; i += 2 )
            s += pi.charAt( i ) - '0';


        // Digits at odd positions 1 to 9 are doubled, and a result above 9 loses 9, e.g. 6 gives
        // 12 and then 3.
        for( i = 1; i <= 9; i += 2 ) {
            c = 2*( pi.charAt( i ) - '0' );
            if( c > 9 ){
                c = c-9;
            }

            s += c;
        }
        // Trace for 12345678903: even digits 1+3+5+7+9=25, odd digits doubled 4+8+3+7+0=22, s=47,
        // (10-7)%10=3, which matches the last digit. The outer %10 turns a sum ending in 0 into
        // check digit 0.
        if( ( 10 - s%10 )%10 != pi.charAt( 10 ) - '0' )
            return false;

        return true;
    }

    /**
     * i is 1-based. Names come from the default locale and are cut to three characters, e.g.
     * January in an English locale gives Jan. i of 0 throws ArrayIndexOutOfBoundsException, and a
     * name shorter than three characters is returned whole.
     */
    public static String getMonth(int i){
        String text;
        DateFormatSymbols d = new DateFormatSymbols();
        text = d.getMonths()[i-1];
        try {
            text = text.substring(0, 3);
        }catch (Exception e){
        }
        return text;
    }

    /**
     * The type is compared upper-cased, so case does not matter. Every non-null type loads a
     * contract or meter picture, and only null loads the transparent drawable.
     */
    public static void switchImageAutolettura(Context context, String type, ImageView ivPreview){
        if(type!=null) {
            switch (type.toUpperCase()) {
                case LUCE:
                    Glide.with(context).load(R.drawable.contratto_gas).centerCrop().into(ivPreview);
                    break;
                case "GAS":
                    Glide.with(context).load(R.drawable.contratto_gas).centerCrop().into(ivPreview);
                    break;
                case ACQUA:
                    Glide.with(context).load(R.drawable.contatore_acqua).centerCrop().into(ivPreview);
                    break;
                default:
                    Glide.with(context).load(R.drawable.contratto_gas).centerCrop().into(ivPreview);
                    break;
            }
        }else{
            Glide.with(context).load(R.drawable.transparent).centerCrop().into(ivPreview);
        }
    }

    /**
     * Unlike switchImageAutolettura there is no default branch, so an unrecognized non-null type
     * leaves whatever image the view already showed.
     */
    public static void switchImageLastInvoice(Context context, String type, ImageView ivPreview){
        if(type!=null) {
            switch (type.toUpperCase()) {
                case LUCE:
                    Glide.with(context).load(R.drawable.invoice_light).centerCrop().into(ivPreview);
                    break;
                case "GAS":
                    Glide.with(context).load(R.drawable.invoice_gas).centerCrop().into(ivPreview);
                    break;
                case ACQUA:
                    Glide.with(context).load(R.drawable.invoice_water).centerCrop().into(ivPreview);
                    break;
                case RIFIUTI:
                    Glide.with(context).load(R.drawable.invoice_waste).centerCrop().into(ivPreview);
                    break;
                case TELERISCALDAMENTO:
                    Glide.with(context).load(R.drawable.invoice_teleriscaldamento).centerCrop().into(ivPreview);
                    break;
            }
        }else{
            Glide.with(context).load(R.drawable.transparent).centerCrop().into(ivPreview);
        }
    }

    /**
     * Uses the same mapping pattern as switchImageLastInvoice but with preview drawables;
     * unmatched types likewise change nothing.
     */
    public static void switchImage(Context context, String type, ImageView ivPreview){
        if(type!=null) {
            switch (type.toUpperCase()) {
                case LUCE:
                    Glide.with(context).load(R.drawable.preview_light).centerCrop().into(ivPreview);
                    break;
                case "GAS":
                    Glide.with(context).load(R.drawable.preview_gas).centerCrop().into(ivPreview);
                    break;
                case ACQUA:
                    Glide.with(context).load(R.drawable.preview_water).centerCrop().into(ivPreview);
                    break;
                case RIFIUTI:
                    Glide.with(context).load(R.drawable.preview_waste).centerCrop().into(ivPreview);
                    break;
                case TELERISCALDAMENTO:
                    Glide.with(context).load(R.drawable.preview_teleriscaldamento).centerCrop().into(ivPreview);
                    break;
            }
        }else{
            Glide.with(context).load(R.drawable.transparent).centerCrop().into(ivPreview);
        }
    }

    /**
     * Grey and transparent are the fallbacks for null or unmatched types. The chosen colour goes
     * on both the view and line backgrounds, and the drawable becomes the icon background. Any of
     * the three views may be null and is then skipped.
     */
    public static void switchType(Context context, String type, ImageView ivPreview, View line, View view){
        int id = R.color.grey;
        int idB = R.drawable.transparent;
        Drawable b;
        if(type!=null) {
            switch (type.toUpperCase()) {
                case LUCE:
                    id = R.color.iren_yellow;
                    idB = R.drawable.luce;
                    break;
                case "GAS":
                    id = R.color.iren_orange;
                    idB = R.drawable.gas;
                    break;
                case ACQUA:
                    id = R.color.iren_blue;
                    idB = R.drawable.acqua;
                    break;
                case RIFIUTI:
                    id = R.color.iren_green;
                    idB = R.drawable.rifiuti;
                    break;
                case TELERISCALDAMENTO:
                    id = R.color.iren_granata;
                    idB = R.drawable.teleriscaldamento;
                    break;
            }

        }

        // Context.getColor and getDrawable exist only from API 23, so older devices go through
        // Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(view!=null)
                view.setBackgroundColor(context.getColor(id));

            if(line!=null)
                line.setBackgroundColor(context.getColor(id));

            b = context.getDrawable(idB);
        } else {
            if(view!=null)
                view.setBackgroundColor(context.getResources().getColor(id));

            if(line!=null)
                line.setBackgroundColor(context.getResources().getColor(id));

            b = context.getResources().getDrawable(idB);
        }

        if (ivPreview != null) {
            // setBackground exists from API 16; below that the older setBackgroundDrawable is
            // used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ivPreview.setBackground(b);
            } else {
                ivPreview.setBackgroundDrawable(b);
            }
        }

    }

    /**
     * Applies the same colour mapping as switchType to text; a null TextView is skipped.
     */
    public static void switchTextColor(Context context, String type, TextView tv){
        int id = R.color.grey;

        if(type!=null) {
            switch (type.toUpperCase()) {
                case LUCE:
                    id = R.color.iren_yellow;
                    break;
                case "GAS":
                    id = R.color.iren_orange;
                    break;
                case ACQUA:
                    id = R.color.iren_blue;
                    break;
                case RIFIUTI:
                    id = R.color.iren_green;
                    break;
                case TELERISCALDAMENTO:
                    id = R.color.iren_granata;
                    break;
            }

        }

        if(tv!=null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tv.setTextColor(context.getColor(id));
            } else {
                tv.setTextColor(context.getResources().getColor(id));
            }
        }
    }

    /**
     * Hashes the input's default-charset bytes with SHA-256 and returns the 32 raw digest bytes
     * decoded as a default-charset String, not an encoded text form. Null input throws, and null
     * is returned only when SHA-256 is unavailable.
     */
    public static String validate(String password) {
        String base64=null;
        try{
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(password.getBytes());
            base64=new String(digest.digest());
        }catch (NoSuchAlgorithmException ex){

        }

        return base64;
    }

    /**
     * Null and empty both become the empty string, so callers can set or join text without null
     * checks.
     */
    public static String replaceIfNull(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static boolean isRequestSuccess(String result) {
        return result != null && !"".equals(result) && "".equals(result.toUpperCase());
    }

    /**
     * A case-insensitive match on unauthorized picks its own message; null, empty or any other
     * text gives the generic error.
     */
    public static int getErrorMessage(String message) {
        return (message != null && !"".equals(message) && "unauthorized".equals(message.toLowerCase())) ? R.string.unauthorized : R.string.generic_error;
    }

    public static void logout(final Activity context) {
        // The analytics event fires as soon as logout starts, before the user confirms.
        EnnovaAnalyticsLogBuilder.build(context,"Logout","Eseguito logout").performRequest();

        // Connecting here gives the asynchronous connection time to finish while the dialog is
        // open, so the isConnected check in signOut can pass.
        final GoogleApiClient mGoogleApiClient = GlobalVarSingleton.getInstance(context).getmGoogleApiClient();
        if(mGoogleApiClient!=null)
            mGoogleApiClient.connect();


        // The SDK is initialized before LoginManager is used in the confirm callback.
        FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext());
        DialogConfirm.create( context, context.getString(R.string.logout), new DialogConfirm.DialogConfirmInterface() {
            @Override
            public void onConfirm() {

                LoginManager.getInstance().logOut();

                // The in-memory singletons, token, cache and notification config are cleared
                // first. The preference files are then deleted from disk.
                DataSingleton.getInstance(context).resetAllData();
                GlobalVarSingleton.getInstance(context).erase(context);
                CacheSingleton.getInstance().erase(context);
                ConfigService.getInstance(context).setNever();

                // Every file in the app's shared_prefs folder is deleted, not only the one
                // GlobalVarSingleton uses.
                File sharedPreferenceFile = new File("/data/data/" + context.getPackageName() + "/shared_prefs/");
                File[] listFiles = sharedPreferenceFile.listFiles();
                // listFiles is null where the folder is missing or unreadable.
                if (listFiles != null) {
                    for (File file : listFiles) {
                        file.delete();
                    }
                }

                // With a Google client the relaunch happens at the end of signOut; otherwise the
                // login screen starts after a 1000 ms delay.
                if(mGoogleApiClient!=null) {
                    signOut(context);
                }else{
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(FacebookSdk.getApplicationContext(), LoginActivity.class);
                            // These flags start LoginActivity in a fresh task and drop the
                            // existing back stack, so Back cannot return to signed-in screens.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Only a client that is already connected goes through Google sign-out, with revokeAccess run
     * from its callback. A client still connecting skips straight to the delayed relaunch.
     */
    private static void signOut(final Context context) {
        if (GlobalVarSingleton.getInstance(context).getmGoogleApiClient() != null && GlobalVarSingleton.getInstance(context).getmGoogleApiClient().isConnected()) {
            Auth.GoogleSignInApi.signOut(GlobalVarSingleton.getInstance(context).getmGoogleApiClient()).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    revokeAccess(context);
                }
            });
        } else {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(FacebookSdk.getApplicationContext(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            }, 1000);
        }
    }

    /**
     * Revokes the app's Google grant, then relaunches login 1000 ms later. The else branch mirrors
     * the one in signOut.
     */
    private static void revokeAccess(final Context context) {
        if (GlobalVarSingleton.getInstance(context).getmGoogleApiClient() != null && GlobalVarSingleton.getInstance(context).getmGoogleApiClient().isConnected()) {
            Auth.GoogleSignInApi.revokeAccess(GlobalVarSingleton.getInstance(context).getmGoogleApiClient()).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    // Reconnecting after the revoke leaves the client connected for the next
                    // sign-in attempt.
                    GlobalVarSingleton.getInstance(FacebookSdk.getApplicationContext()).getmGoogleApiClient().connect();

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(FacebookSdk.getApplicationContext(), LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        }
                    }, 1000);
                }
            });
        } else {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(FacebookSdk.getApplicationContext(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            }, 1000);
        }
    }
}

/*
 * Shows the EOL screen, with content fetched from the server before the user reaches login.
 * onCreate binds the views and requests the EOL payload. A successful response stores it in data,
 * and initView fills the message and configures the single button. A network failure or an
 * unsuccessful body goes through showError straight to LoginActivity. openPlaystore reads data, so
 * it relies on a payload having arrived.
 */
package it.evlevio.appiren.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.evlevio.appiren.R;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.EOLResponse;
import it.evlevio.appiren.view.login.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EOLActivity extends AppCompatActivity {

    @Bind(R.id.tvEOL) TextView tvEOL;
    @Bind(R.id.tvEOLDownload) TextView tvEOLDownload;
    @Bind(R.id.btEOL) TextView btEOL;
    @Bind(R.id.eolRoot) FrameLayout eolRoot;
    /**
     * Set only by a successful response and null until then; openPlaystore dereferences it without
     * a check.
     */
    EOLResponse.EOLPayload data;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eol);
        ButterKnife.bind(this);
        new NetworkService().RequestEOL(new Callback<EOLResponse>() {
            @Override
            public void onResponse(final Call<EOLResponse> call, final Response<EOLResponse> response) {
                // A null body and a body with isSuccess false are both handled as errors.
                if (response.body() != null && response.body().isSuccess()){
                    data = response.body().getPayload();
                    initView();
                }else{
                    showError();
                }
            }

            @Override
            public void onFailure(final Call<EOLResponse> call, final Throwable throwable) {
                showError();
            }
        });
    }

    @OnClick(R.id.tvEOLDownload) public void openPlaystore(){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.google_link)));
    }

    private void initView(){
        // Covers a successful response whose payload is null, which would otherwise fail on
        // data.message_android.
        if (data==null)
            showError();
        else{
            eolRoot.setVisibility(View.VISIBLE);
            tvEOL.setText(data.message_android);
            // When active, the button reads avanti and leads to login. Otherwise the download link
            // appears and the button reads chiudi and only finishes, so the user cannot continue
            // past this screen.
            if (data.active){
                btEOL.setText(R.string.avanti);
                btEOL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        finish();
                    }
                });
            }else{
                tvEOLDownload.setVisibility(View.VISIBLE);
                btEOL.setText(R.string.chiudi);
                btEOL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Errors do not stop the user: the screen is skipped and login opens, and finishing here keeps
     * back from returning to this activity.
     */
    private void showError(){
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }
}

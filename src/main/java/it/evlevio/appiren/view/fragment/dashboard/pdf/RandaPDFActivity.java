/*
 * Displays one PDF whose source comes from the launching intent: a bundled asset, a local file
 * path, or an invoice whose PDF is downloaded. onCreate picks the source from the extras. Asset
 * and file PDFs open on a short delayed post, while the invoice case asks NetworkService for the
 * download and waits for a DownloadPdf event on the application bus, which getPDF turns into an
 * openFromFile call. Every open goes through the Radaee library: a stream, a Document read from
 * it, and the PDFLayoutView showing it. Failures from opening or from the network switch the
 * screen to the error layout, and onDestroy releases the view, the document and the stream.
 */
package it.evlevio.appiren.view.fragment.dashboard.pdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.reader.PDFLayoutView;
import com.radaee.util.PDFAssetStream;
import com.radaee.util.PDFFileStream;
import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.R;
import it.evlevio.appiren.networking.DownloadPDFError;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.DownloadPdf;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.networking.responsemodel.model.analytics.EnnovaAnalyticsLogBuilder;
import it.evlevio.appiren.networking.responsemodel.model.invoice.Invoice;

import java.io.File;

/**
 * Activity that shows a PDF taken from the assets, from a local file or downloaded from the web service
 */
public class RandaPDFActivity extends AppCompatActivity {



    /**
     * Asset names sent as the RES extra by showCondition and showPrivacy; onCreate opens them with
     * openFromAssets.
     */
    public static final String CONDIZIONI = "condizioni.pdf";
    public static final String PRIVACY = "privacy.pdf";

    @Bind(R.id.rlError)
    RelativeLayout rlError;

    @Bind(R.id.rlLoadingData)
    RelativeLayout rlLoadingData;

    private PDFLayoutView pdfView;

    private Document m_doc;
    private Toolbar toolbar;
    private static final String INVOICE = "invoice";

    private Invoice invoice;

    private int[] position;

    private Activity context;
    private static final String POSITION = "position";

    private static final String RES = "res";
    private String asset = null;
    /**
     * Extra key for a local PDF path; it is public so other code can start this activity on a
     * file, which onCreate opens with openFromFile and makes shareable.
     */
    public static final String FILE = "file";

    private String file = null;

    /**
     * The streams stay in fields while the document reads from them, so onDestroy can close
     * whichever one was opened.
     */
    private PDFFileStream m_stream;
    @Bind(R.id.clView)
    CoordinatorLayout clView;
    @Bind(R.id.fabShare)
    FloatingActionButton fabShare;

    private PDFAssetStream m_a_stream;
    private String url = null;


    public static void showPrivacy(Context context, int[] position) {
        Intent intent = new Intent(context, RandaPDFActivity.class);
        intent.putExtra(POSITION, position);
        intent.putExtra(RES, PRIVACY);
        context.startActivity(intent);
    }

    public static void showCondition(Context context, int[] position) {
        Intent intent = new Intent(context, RandaPDFActivity.class);
        intent.putExtra(POSITION, position);
        intent.putExtra(RES, CONDIZIONI);
        context.startActivity(intent);
    }

    /**
     * Starts the activity rather than returning an instance; the invoice travels as a Serializable
     * extra and selects the download path in onCreate.
     */
    public static void newInstance(Context context, Invoice invoice, int[] position) {
        Intent intent = new Intent(context, RandaPDFActivity.class);
        intent.putExtra(POSITION, position);
        intent.putExtra(INVOICE, invoice);
        context.startActivity(intent);
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void init(Invoice invoice, int[] position) {
        this.invoice = invoice;
        this.position = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_randa_pdf);
        context = this;
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Extras are read as present, which holds for the three launchers here since each puts
        // POSITION. The else-if chain means an invoice takes precedence over an asset name, and an
        // asset name over a file path, so at most one source is set.
        Bundle extras = getIntent().getExtras();
        position = extras.getIntArray(POSITION);
        if (extras.containsKey(INVOICE)) {
            invoice = (Invoice) extras.getSerializable(INVOICE);
        } else if (extras.containsKey(RES))
            asset = extras.getString(RES);
        else if (extras.containsKey(FILE))
            file = extras.getString(FILE);


        // The PDF view is not bound by ButterKnife and is looked up by hand.
        pdfView = (PDFLayoutView) findViewById(R.id.pdfview);
        if (asset != null) {
            // The open is posted to the main thread to run 40 ms after onCreate returns; any
            // exception from it is caught inside the runnable and swaps the loading layout for the
            // error layout.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        openFromAssets(asset);
                    } catch (Exception e) {
                        e.printStackTrace();
                        rlError.setVisibility(View.VISIBLE);
                        rlLoadingData.setVisibility(View.GONE);
                        pdfView.setVisibility(View.GONE);
                    }
                }
            }, 40);

        } else if (file != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        openFromFile(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        rlError.setVisibility(View.VISIBLE);
                        rlLoadingData.setVisibility(View.GONE);
                        pdfView.setVisibility(View.GONE);
                    }
                }
            }, 40);
        } else {
            // i need to load the pdf from the web service
            try {
                // If no invoice, asset or file extra was given, invoice is null here and the
                // resulting exception is only logged, so the loading layout stays visible.
                NetworkService.actionDownloadPDF(context, invoice.getCodiceFattura());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Open PDF from the application assets
     *
     * @param asset the asset name
     */
    private void openFromAssets(String asset) throws Exception {
        // The loading layout is hidden before the open, so on failure the caller only has to show
        // the error layout and hide the PDF view.
        rlLoadingData.setVisibility(View.GONE);
        Global.Init(this);
        m_a_stream = new PDFAssetStream();
        m_a_stream.open(this.getAssets(), asset);
        m_doc = new Document();
        m_doc.OpenStream(m_a_stream, null);
        pdfView.PDFOpen(m_doc, null);
    }

    /**
     * Open PDF From an fsfile
     *
     * @param file the file path
     */
    private void openFromFile(String file) throws Exception {
        rlLoadingData.setVisibility(View.GONE);
        Global.Init(this);
        m_stream = new PDFFileStream();
        m_stream.open(file);
        m_doc = new Document();
        m_doc.OpenStream(m_stream, null);
        pdfView.PDFOpen(m_doc, null);
        // Only file-backed PDFs, including downloaded invoices, show the share button and set
        // shareFile; asset PDFs stay unshareable.
        fabShare.setVisibility(View.VISIBLE);
        shareFile = file;
    }

    /**
     * Stays null until openFromFile has run, which is also when the share button first becomes
     * visible.
     */
    private String shareFile;

    /**
     * Share the pdf to some external app
     */
    @OnClick(R.id.fabShare)
    public void share() {
        try {
            Intent intentShareFile = new Intent(Intent.ACTION_SEND);
            File fileWithinMyDir = new File(shareFile);
            if (fileWithinMyDir.exists()) {
                intentShareFile.setType("application/pdf");
                intentShareFile.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("file://" + shareFile));

                startActivity(Intent.createChooser(intentShareFile, getString(R.string.share)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.nopdfapp), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.back)
    public void onBack() {
        onBackPressed();
    }


    /**
     * The bus registration lasts from onResume to onPause, so the download result and error events
     * reach this activity only while it is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((ApplicationDataSource) getApplicationContext()).getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((ApplicationDataSource) getApplicationContext()).getBus().unregister(this);
    }

    @Subscribe
    public void getPDF(final DownloadPdf file) {
        // Logs an analytics event keyed by the invoice code, then opens the downloaded file
        // through openFromFile, which also enables sharing.
        EnnovaAnalyticsLogBuilder.build(context, "Bolletta", "Visualizza la bolletta")
                .setContract(invoice.getCodiceFattura())
                .performRequest();
        try {
            openFromFile(file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            rlError.setVisibility(View.VISIBLE);
            rlLoadingData.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void getPDFError(final DownloadPDFError err) {
        // A failed download hides both the loading layout and the PDF view behind the error
        // layout.
        rlError.setVisibility(View.VISIBLE);
        rlLoadingData.setVisibility(View.GONE);
        pdfView.setVisibility(View.GONE);
    }

    @Subscribe
    public void getError(NetworkError errorResponse) {
        // A network error shows the error layout and a long snackbar anchored on the coordinator
        // layout clView.
        rlError.setVisibility(View.VISIBLE);
        rlLoadingData.setVisibility(View.GONE);
        Snackbar snackbar = Snackbar
                .make(clView, getString(R.string.net_error), Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    public void onDestroy() {
        // The view is closed before the document, then the file or asset stream.
        pdfView.PDFClose();
        // m_doc is still null if no open ran, for example while a download is pending; each stream
        // is nulled after closing.
        if (m_doc != null) {
            m_doc.Close();
        }
        if (m_stream != null) {
            m_stream.close();
            m_stream = null;
        }
        if (m_a_stream != null) {
            m_a_stream.close();
            m_a_stream = null;
        }
        Global.RemoveTmp();
        super.onDestroy();
    }

}

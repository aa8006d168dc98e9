/*
 * Shows an update prompt and, when OK is pressed, downloads the package at mPackageUrl into the
 * cache directory and hands the file to the system installer. Download callbacks become messages
 * for a main-looper handler. That handler writes progress onto the OK button, starts the install
 * on completion, or shows a toast and re-enables the button on error or warning. Title, summary
 * and the incompatible flag can be set before the views exist: each setter stores its value, and
 * onCreate replays the stored values once the layout is inflated.
 */
package cc.gz.chess;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private static final int MESSAGE_DOWNLOAD_PROGRESS = 10011;
    private static final int MESSAGE_DOWNLOAD_FINISH = 10012;
    private static final int MESSAGE_DOWNLOAD_ERROR = 10013;
    /**
     * Shared across instances so FileDownloader.setup runs once per process.
     */
    private static boolean sDownloaderSetUp;
    private Button mOkButton;
    private Button mCancelButton;
    private boolean mIncompatible;
    private String mPackageUrl;
    private Handler mMainHandler;
    private CharSequence mTitle;
    private TextView mTitleTextView;
    private CharSequence mSummary;
    private TextView mSummaryTextView;

    private Context mContext;

    /**
     * Each callback only sends a message, keeping all view work on the main-looper handler;
     * pending and paused are ignored.
     */
    private FileDownloadListener mDownloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Message msg = mMainHandler.obtainMessage(MESSAGE_DOWNLOAD_PROGRESS);
            msg.arg1 = soFarBytes;
            msg.arg2 = totalBytes;
            mMainHandler.sendMessage(msg);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            Message msg = mMainHandler.obtainMessage(MESSAGE_DOWNLOAD_FINISH);
            // task.getPath is the path set in onClick, the update.apk file in the cache directory.
            msg.obj = new File(task.getPath());
            mMainHandler.sendMessage(msg);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            Message msg = mMainHandler.obtainMessage(MESSAGE_DOWNLOAD_ERROR);
            mMainHandler.sendMessage(msg);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            // A warning is handled the same as an error, re-enabling the button for another try.
            Message msg = mMainHandler.obtainMessage(MESSAGE_DOWNLOAD_ERROR);
            mMainHandler.sendMessage(msg);
        }
    };

    public UpdateDialog(Context context) {
        this(context, 0);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        // Created in the constructor so the listener has a handler before any download can start.
        mMainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // The percentage uses a long product so that large files cannot overflow int:
                    // 30000000 of 60000000 bytes gives 3000000000 / 60000000 = 50. Without a
                    // total, 3072 bytes received shows as 3.
                    case MESSAGE_DOWNLOAD_PROGRESS:
                        // The total is -1 until it is known; till then the bytes so far show.
                        mOkButton.setText(msg.arg2 > 0
                                ? mContext.getString(R.string.update_progress, (int) (msg.arg1 * 100L / msg.arg2))
                                : mContext.getString(R.string.update_received, msg.arg1 / 1024));
                        break;
                    case MESSAGE_DOWNLOAD_FINISH:
                        // The authority must match the FileProvider declared for this package; the
                        // content URI lets the installer reach a file in the private cache
                        // directory.
                        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", (File) msg.obj);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        // The read grant lets the installer open the URI, and NEW_TASK allows
                        // starting an activity from a non-activity context.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        break;
                    case MESSAGE_DOWNLOAD_ERROR:
                        Alert.toast(mContext, mContext.getString(R.string.update_failed));
                        // The button stays disabled after a successful download; only this error
                        // path restores its text and enables it again.
                        mOkButton.setText(R.string.update_ok);
                        mOkButton.setEnabled(true);
                        break;
                }
            }
        };
    }

    /**
     * Overrides Dialog.setTitle to write into the layout's own title view instead.
     */
    @Override
    public void setTitle(CharSequence s) {
        mTitle = s;
        if(mTitleTextView != null) {
            mTitleTextView.setText(s);
        }
    }

    public void setSummary(CharSequence s) {
        mSummary = s;
        if(mSummaryTextView != null) {
            mSummaryTextView.setText(s);
        }
    }

    /**
     * True hides Cancel, leaving OK as the only button.
     */
    public void setIncompatible(boolean incompatible) {
        mIncompatible = incompatible;
        if (mCancelButton != null) {
            mCancelButton.setVisibility(incompatible ? View.GONE : View.VISIBLE);
        }
    }

    public void setPackageUrl(String packageUrl) {
        mPackageUrl = packageUrl;
    }

    @Override
    public void onClick(View v) {
        if (v == mOkButton) {
            if (!sDownloaderSetUp) {
                FileDownloader.setup(mContext.getApplicationContext());
                sDownloaderSetUp = true;
            }
            // Disabled so that repeated presses cannot start a second download while one is
            // running.
            mOkButton.setEnabled(false);
            // Every download targets this same cache file path.
            String path = new File(mContext.getCacheDir(), "update.apk").getAbsolutePath();
            FileDownloader.getImpl().create(mPackageUrl).setPath(path).setListener(mDownloadListener).start();
        } else if (v == mCancelButton) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        mTitleTextView = findViewById(R.id.update_title);
        mSummaryTextView = findViewById(R.id.update_summary);
        mOkButton = findViewById(R.id.update_ok);
        mCancelButton = findViewById(R.id.update_cancel);
        // Replays values set before the views existed; the setters now reach the views because the
        // view fields are assigned.
        setTitle(mTitle);
        setSummary(mSummary);
        setIncompatible(mIncompatible);
        mOkButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}

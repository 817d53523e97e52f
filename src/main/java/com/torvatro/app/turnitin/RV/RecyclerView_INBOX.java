/*
 * Lists submitted documents with their check result and lets the user download either the
 * submitted file or the result file. onBindViewHolder reformats the date and shows "Pending" when
 * no result file exists, or a coloured percentage when one does. It also wires two buttons that
 * test connectivity and then call download_filing. download_filing picks a server folder by flag
 * and hands the URL to download_FILE, which shows a blocking progress dialog, saves the file
 * through AndroidNetworking into a fixed storage directory, and reports the outcome in dialogs. A
 * failure mentioning a denied permission leads to permission_chker and isStoragePermissionGranted,
 * which need the Context to be an Activity.
 */
package com.torvatro.app.turnitin.RV;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.torvatro.app.turnitin.R;
import com.torvatro.app.turnitin.VIEW_HOLDER.DATA_ADOPTER_INBOX;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import mehdi.sakout.fancybuttons.FancyButton;

public class RecyclerView_INBOX extends RecyclerView.Adapter<RecyclerView_INBOX.RV_ViewHolder> {


    ArrayList<DATA_ADOPTER_INBOX> list;
    Context C;
    /**
     * Log tag shared by every Log call in this adapter.
     */
    String TAG = "MOONMOON";

    public RecyclerView_INBOX(ArrayList<DATA_ADOPTER_INBOX> list, Context c) {
        this.list = list;
        C = c;
    }

    @NonNull
    @Override
    public RV_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_inbox, parent, false);
        return new RV_ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull RV_ViewHolder holder, final int position) {




        String date = list.get(position).Date;
        // Reads yyyy-MM-dd and writes dd-MM-yyyy. On ParseException, the stored string is shown as
        // it is.
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
        Date newDate = null;
        try {
            newDate = spf.parse(date);
            spf = new SimpleDateFormat("dd-MM-yyyy");
            date = spf.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // A result_file that contains the text "null" anywhere, or is empty, counts as no result.
        // The row then shows a red "Pending" and hides the result download button.
        if (list.get(position).result_file.contains("null") || (list.get(position).result_file.equals(""))) {
            holder.txt_result.setText("Pending");
            holder.txt_result.setTextColor(ContextCompat.getColor(C, R.color.light_red));
            // The cast assumes txt_result's parent gives it margin layout params. The top margin
            // is 10 in the pending case and 0 otherwise, and it is set in both branches so a
            // recycled card does not keep the other state's margin.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.txt_result.getLayoutParams();
            params.topMargin = 10;
            holder.btn_result_download.setVisibility(View.GONE);

        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.txt_result.getLayoutParams();
            params.topMargin = 0;

            String color;
            // result must be a whole-number string, or Integer.valueOf throws
            // NumberFormatException. For example, "19" shows in green and "20" in red.
            if (Integer.valueOf(list.get(position).result) <= 19) {
                color = "<font color=" + ContextCompat.getColor(C, R.color.green) + "> " + list.get(position).result + "%</font>";
            } else {
                color = "<font color=" + ContextCompat.getColor(C, R.color.light_red) + ">" + list.get(position).result + "%</font>";
            }


            // The label prefix is fixed black and the percentage follows in its chosen colour. The
            // download button is made visible again here because a recycled card may have had it
            // hidden.
            holder.txt_result.setText(Html.fromHtml("<font color=#000>S.I: </font>" + color));
            holder.btn_result_download.setVisibility(View.VISIBLE);
        }

        holder.txt_date.setText(date);
        holder.txt_tittle.setText(list.get(position).Tittle);

        // Both buttons capture this bind's position. Without a connection they show an alert and
        // download nothing.
        holder.btn_my_sub_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!internet_chack()) {
                    AlertDialog alert = new AlertDialog.Builder(C).create();
                    alert.setTitle("Alert!");
                    alert.setMessage("Check Your Internet Connection");
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                } else {
                    // Flag 0 selects the submitted-files folder on the server.
                    download_filing(list.get(position).file, 0);
                }

            }
        });


        holder.btn_result_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!internet_chack()) {
                    AlertDialog alert = new AlertDialog.Builder(C).create();
                    alert.setTitle("Alert!");
                    alert.setMessage("Check Your Internet Connection");
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();

                } else {
                    // Flag 1 selects the result-file folder.
                    download_filing(list.get(position).result_file, 1);
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the card's views. btn_my_sub_download is the card's open button, used here to download
     * the submitted file.
     */
    public class RV_ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_date, txt_tittle, txt_result;
        FancyButton btn_my_sub_download, btn_result_download;


        public RV_ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_tittle = itemView.findViewById(R.id.cv_inbox_tittle);
            btn_my_sub_download = itemView.findViewById(R.id.cv_inbox_open_btn);
            txt_date = itemView.findViewById(R.id.cv_inbox_date);
            btn_result_download = itemView.findViewById(R.id.cv_inbox_result_download_btn);
            txt_result = itemView.findViewById(R.id.cv_inbox_txt_result);

        }
    }

    // flag 1 downloads the result file, otherwise the submitted file
    public void download_filing(String file, int flag) {
        // The file name is appended to the chosen base path as is, and the same name is passed on
        // as the local file path.
        String url;
        if (flag == 1) {
            url = "http://www.files.example/sms/file_reply/" + file;
        } else {
            url = "http://www.files.example/sms/img/" + file;
        }

        download_FILE(url, file);
    }

    /**
     * Returns true only when the mobile or Wi-Fi network reports CONNECTED. Any other transport,
     * or no NetworkInfo for either, gives false.
     */
    public boolean internet_chack() {
        final ConnectivityManager conMgr = (ConnectivityManager) C.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        final NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED
                ||
                wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {

            //    Internet Connection is Present
            return true;
        } else {
            return false;
        }
    }

    int try_again_server_request = 0;

    /**
     * Checks connectivity again itself, so it can also be called directly, as the Try Again button
     * does.
     */
    public void download_FILE(final String url, final String file_path) {
        if (!internet_chack()) {
            AlertDialog alert = new AlertDialog.Builder(C).create();
            alert.setTitle("Alert!");
            alert.setMessage("Check Your Internet Connection");
            alert.setButton(AlertDialog.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.show();

        } else {

            // The user cannot cancel this dialog; only onDownloadComplete or onError dismiss it.
            final AlertDialog progressDialog = new SpotsDialog.Builder()
                    .setContext(C)
                    .setMessage("File Downloading")
                    .setCancelable(false)
                    .build();
            progressDialog.show();


            // Only the last path segment of file_path is used as the saved name, so
            // "reports/a.pdf" is written as "a.pdf" in the fixed directory. setTag(this) ties the
            // request to this adapter so it can be cancelled by tag.
            AndroidNetworking.download(url, "/storage/emulated/0/", new File(file_path).getName())
                    .setPriority(Priority.HIGH)
                    .setTag(this)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent,
                                               long bytesReceived, boolean isFromCache) {
                            // Logs timing and byte counts for the finished request.
                            Log.d(TAG, " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d(TAG, " bytesSent : " + bytesSent);
                            Log.d(TAG, " bytesReceived : " + bytesReceived);
                            Log.d(TAG, " isFromCache : " + isFromCache);
                        }
                    })
                    .setDownloadProgressListener(new DownloadProgressListener() {
                        @Override
                        public void onProgress(long bytesDownloaded, long totalBytes) {
                            // Re-shows the same dialog on each progress callback, then logs the
                            // byte counts and whether the callback runs on the main thread.
                            progressDialog.show();
                            Log.d(TAG, "bytesDownloaded : " + bytesDownloaded + " totalBytes : " + totalBytes);
                            Log.d(TAG, "setDownloadProgressListener isMainThread : " + (Looper.myLooper() == Looper.getMainLooper()));
                        }
                    })
                    .startDownload(new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            progressDialog.dismiss();
                            // The OK button has an empty handler; the builder's neutral button
                            // closes the dialog by itself.
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(C);
                            alertDialog.setTitle("Download Completed");
                            alertDialog.setMessage("This file is available in your documents.");
                            alertDialog.setCancelable(true);
                            alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                }
                            });
                            alertDialog.create().show();
                            Log.d(TAG, "File download Completed");
                            Log.d(TAG, "onDownloadComplete isMainThread : " + (Looper.myLooper() == Looper.getMainLooper()));
                        }

                        @Override
                        public void onError(ANError error) {
                            progressDialog.dismiss();

                            // The branch rests on the text of the error's toString. "Permission
                            // denied" leads to a dialog whose OK starts the permission request.
                            // Any other error leads to a dialog whose Try Again reruns
                            // download_FILE with the same url and file_path, with no limit on
                            // retries.
                            if (error.toString().contains("Permission denied")) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(C);
                                alertDialog.setTitle("Permission Denied");
                                alertDialog.setMessage("Required permssion to download the file in your device.");
                                alertDialog.setCancelable(true);
                                alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        permission_chker();

                                    }
                                });
                                alertDialog.create().show();
                            } else {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(C);
                                alertDialog.setTitle("Permission Denied");
                                alertDialog.setMessage("Required permssion to store the file in your device.");
                                alertDialog.setCancelable(true);
                                alertDialog.setNeutralButton("Try Again", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        download_FILE(url, file_path);
                                    }
                                });
                                alertDialog.create().show();
                            }


                            Log.d(TAG, "onError: " + error.getErrorDetail());
                            Log.d(TAG, "onError: " + error.getErrorCode());
                            Log.d(TAG, "onError: " + error.getErrorBody());
                            Log.d(TAG, "onError: " + error);
                            // Set to 1 after every error; shown code never resets it on success.
                            try_again_server_request = 1;
                        }
                    });
        }

    }

    /**
     * Acts only on API 23 and above, where storage permission is granted at run time. C must be an
     * Activity or the cast throws ClassCastException. When the permission is missing, it asks with
     * request code 9 and then calls isStoragePermissionGranted. That check runs at once, since
     * requestPermissions returns without waiting for the user.
     */
    public void permission_chker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (C.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
            } else {
                ActivityCompat.requestPermissions((Activity) C, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
                isStoragePermissionGranted();

            }
        }
    }

    /**
     * Below API 23 it returns true, because the permission is given at install time. Otherwise it
     * returns true if granted. If not, it requests WRITE_EXTERNAL_STORAGE with request code 1 and
     * returns false at once, so the user's answer arrives later in the Activity's
     * onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (C.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions((Activity) C, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

}

/*
 * Gates the way into MainActivity on media access permissions. On API 33 and above the set is
 * READ_MEDIA_VIDEO, READ_MEDIA_IMAGES, READ_MEDIA_AUDIO and POST_NOTIFICATIONS; below that it is
 * READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE, and permissionAlreadyGranted and
 * requestPermission pick the set by the same version check. The button, or a system result with
 * every permission granted, leads to MainActivity; a denial shows either the explanation dialog,
 * which asks again, or, when no rationale may be shown, the settings dialog, which opens the app
 * details page with code 101 and rechecks in onActivityResult. Back and the settings dialog's
 * cancel icon also open MainActivity without any grant.
 */
package com.downloader.vitmate.downloaderapp.activity;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.downloader.vitmate.downloaderapp.MyApplication;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;

public class Permission_Activity extends AppCompatActivity {

    TextView permi_ok,btn_deny;
    Intent get_intent;
    Handler mHandler_oer;
    Runnable runnable_per;

    private String vide_link = "";
    private String TAG = "Permission_Act";
    private boolean banner_fail = false;

    /**
     * Set to true once the settings dialog sends the user to the app details page.
     */
    public boolean importane = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        // Dark status bar icons over a white status bar, so the icons stay readable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

        permi_ok = findViewById(R.id.permi_ok);

        permi_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permissions granted before this tap, for example from the settings page, skip
                // the request and go straight to MainActivity.
                if (permissionAlreadyGranted()) {
                    Intent intent = new Intent(Permission_Activity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    // The finish is posted 200 ms after starting MainActivity rather than called
                    // at once.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            finish();
                        }
                    }, 200);
                } else {
                    requestPermission();
                }
            }
        });

        Log.d("VideoDownloader_EVENT--", "Permission_Act_oncreate");
        MyApplication.mFirebaseAnalytics.logEvent("Permission_Act_oncreate", new Bundle());
        // Each screen event is sent under the same name to the log, Firebase Analytics and Yandex
        // Metrica.
        YandexMetrica.reportEvent("Permission_Act_oncreate");
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Clears the static Ads_all flag that onPause sets, so it is false while this screen is in
        // front.
        Ads_all.Activity_pause = false;


        Log.e("VideoDownloader_EVENT--", "Permission_Act_onResume");
        MyApplication.mFirebaseAnalytics.logEvent("Permission_Act_onResume", new Bundle());
        YandexMetrica.reportEvent("Permission_Act_onResume");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode,  data);
        // 101 is the code used when the settings dialog opens the app details page; resultCode is
        // not consulted, the grant state is re-read instead.
        if (requestCode == 101) {
            if (permissionAlreadyGranted()) {

                Toast.makeText(Permission_Activity.this, "Permission granted Successfully", Toast.LENGTH_SHORT).show();

                Log.d("VideoDownloader_EVENT--", "Permission_Act_per_alllow");
                YandexMetrica.reportEvent("Permission_Act_per_alllow");

                Intent intent = new Intent(Permission_Activity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
                // Returning here skips the trailing analytics calls, so the Permission_Act event
                // is sent only for other request codes or when permissions are still missing.
                return;
            } else {
                // Still missing after the settings visit: the system prompt is requested again,
                // and its outcome comes back through onRequestPermissionsResult.
                requestPermission();
            }
        }
        Log.d("VideoDownloader_EVENT--", "Permission_Act");
        MyApplication.mFirebaseAnalytics.logEvent("Permission_Act", new Bundle());
        YandexMetrica.reportEvent("Permission_Act");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            // 1 is the request code requestPermission uses; results for any other code are
            // ignored.
            case 1: {
                // An empty result array means the request was interrupted; then nothing happens
                // and the user stays on this screen with its button.
                if (grantResults.length > 0) {
                    HashMap<String, Integer> perms = new HashMap<>();

                    // permissions and grantResults are parallel arrays, so the same index pairs
                    // each name with its outcome.
                    for (int i = 0; i < permissions.length; i++) {
                        // Maps each permission to its result.
                        perms.put(permissions[i], grantResults[i]);
                    }
                    try {
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)){
                            // perms.get returns null for a name that was not in the request, and
                            // comparing that with an int unboxes it and throws; the catch below
                            // then prints the error and no dialog or navigation follows. Because
                            // requestPermission asks for exactly these four names on this API
                            // level, each lookup finds a value in the normal case.
                            if (!perms.isEmpty() && perms.get(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED ) {
                                Toast.makeText(Permission_Activity.this, "Permission granted Successfully", Toast.LENGTH_SHORT).show();
                                openStartActivity();
                            } else {
                                // Each call is false both before any request and after a permanent
                                // denial; here it follows a denial, so all four false means the
                                // system will not prompt again, while any one true selects the
                                // explanation dialog.
                                boolean showRationale1 = shouldShowRequestPermissionRationale( Manifest.permission.READ_MEDIA_VIDEO);
                                boolean showRationale2 = shouldShowRequestPermissionRationale( Manifest.permission.READ_MEDIA_IMAGES);
                                boolean showRationale3 = shouldShowRequestPermissionRationale( Manifest.permission.READ_MEDIA_AUDIO);
                                boolean showRationale4 = shouldShowRequestPermissionRationale( Manifest.permission.POST_NOTIFICATIONS);

                                //permission is denied (and never ask again is  checked)
                                if (!showRationale1 && !showRationale2 && !showRationale3 && !showRationale4) {

                                    openSettingsDialog();
                                } else {
                                    openPermissionDialog();
                                }

                            }
                        } else {
                            // Both storage permissions must be granted; requestPermission asks for
                            // the same two on these versions, so the map holds both.
                            if (!perms.isEmpty() && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                Toast.makeText(Permission_Activity.this, "Permission granted Successfully", Toast.LENGTH_SHORT).show();
                                openStartActivity();
                            } else {
                                // Both false after a denial sends the user to the settings dialog;
                                // either one true shows the explanation dialog.
                                boolean showRationale1 = shouldShowRequestPermissionRationale( Manifest.permission.READ_EXTERNAL_STORAGE);
                                boolean showRationale2 = shouldShowRequestPermissionRationale( Manifest.permission.WRITE_EXTERNAL_STORAGE);

                                //permission is denied (and never ask again is  checked)
                                if (!showRationale1 && !showRationale2) {

                                    openSettingsDialog();
                                } else {
                                    openPermissionDialog();
                                }

                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();;
                    }
                }
            }
        }
    }



    /**
     * Posts the navigation 20 ms later on a Handler kept in mHandler_oer with the task in
     * runnable_per; a second call replaces both fields. The task shows the grant toast again after
     * the one its caller shows, logs the allow event, starts MainActivity and finishes 200 ms
     * after that.
     */
    private void openStartActivity() {

        mHandler_oer = new Handler();
        runnable_per = new Runnable() {

            @Override
            public void run() {
                Toast.makeText(Permission_Activity.this, "Permission granted Successfully", Toast.LENGTH_SHORT).show();

                Log.d("VideoDownloader_EVENT--", "Permission_Act_per_Allow");
                MyApplication.mFirebaseAnalytics.logEvent("Permission_Act_per_Allow", new Bundle());
                YandexMetrica.reportEvent("Permission_Act_per_Allow");

                Intent intent = new Intent(Permission_Activity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
            }
        };

        mHandler_oer.postDelayed(runnable_per, 20);

    }



    private void openSettingsDialog() {
        final Dialog setting_dialog = new Dialog(this);
        setting_dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        setting_dialog.getWindow().setBackgroundDrawable
                (new ColorDrawable(Color.TRANSPARENT));
        setting_dialog.setContentView(R.layout.dialog_setting_permision);
        // Both dialogs fill the screen over a transparent window background, so the layout
        // supplies all visible framing.
        setting_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Cancelling it, as with back, only dismisses and leaves the user on this screen, unlike
        // the cancel icon, which moves on to MainActivity.
        setting_dialog.setCancelable(true);
        setting_dialog.show();

        TextView OK_button = setting_dialog.findViewById(R.id.permi_ok1);
        ImageView permi_can = setting_dialog.findViewById(R.id.permi_can1);

        OK_button.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             setting_dialog.dismiss();

                                             importane = true;

                                             Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                             // A package-scheme URI naming this app opens the
                                             // settings page on this app's details; the result
                                             // returns to onActivityResult with 101.
                                             Uri uri = Uri.fromParts("package", getPackageName(), null);
                                             intent.setData(uri);
                                             startActivityForResult(intent, 101);
                                         }
                                     }
        );

        permi_can.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              setting_dialog.dismiss();
                                              // The cancel icon gives up on permissions and
                                              // continues to MainActivity through nextAct.
                                              nextAct();
                                          }
                                      }
        );

        setting_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                setting_dialog.dismiss();
            }
        });
    }

    /**
     * True only when every permission of this version's set is granted; a single denied one makes
     * it false.
     */
    private boolean permissionAlreadyGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int result = ContextCompat.checkSelfPermission(this, READ_MEDIA_VIDEO);
            int result2 = ContextCompat.checkSelfPermission(this, READ_MEDIA_IMAGES);
            int result3 = ContextCompat.checkSelfPermission(this, READ_MEDIA_AUDIO);
            int result4 = ContextCompat.checkSelfPermission(this, POST_NOTIFICATIONS);
            return result == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED && result3 == PackageManager.PERMISSION_GRANTED && result4 == PackageManager.PERMISSION_GRANTED;
        }else{
            int result = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
            int result1 = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
            return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Uses request code 1, which onRequestPermissionsResult matches; on API 33 and above the
     * notification permission is requested together with media access.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this,
                    new String[]{READ_MEDIA_VIDEO, READ_MEDIA_IMAGES, READ_MEDIA_AUDIO,POST_NOTIFICATIONS}, 1);
        }else {
            ActivityCompat.requestPermissions(this,
                    new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 1);
        }
    }
    /**
     * Both the OK button and cancelling the dialog re-request permissions while they are missing,
     * so leaving this dialog either way brings up the system prompt again unless access was
     * granted meanwhile.
     */
    public void openPermissionDialog() {
        final Dialog first_per_dialog = new Dialog(this);
        first_per_dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        first_per_dialog.getWindow().setBackgroundDrawable
                (new ColorDrawable(Color.TRANSPARENT));
        first_per_dialog.setContentView(R.layout.dialog_requite_permision);
        first_per_dialog.setCancelable(true);
        first_per_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        first_per_dialog.show();

        TextView btn_ok = first_per_dialog.findViewById(R.id.permi_ok1);
        btn_ok.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             first_per_dialog.dismiss();
                                             if (permissionAlreadyGranted()) {

                                             } else {
                                                 requestPermission();
                                             }
                                         }
                                     }
        );

        first_per_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                first_per_dialog.dismiss();
                if (permissionAlreadyGranted()) {

                } else {
                    requestPermission();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back always leaves for MainActivity instead of the previous screen; the events below are
        // still logged because finish does not stop this method.
        nextAct();
        Log.d("VideoDownloader_EVENT--", "Permission_Act_backpress");
        MyApplication.mFirebaseAnalytics.logEvent("Permission_Act_backpress", new Bundle());
        YandexMetrica.reportEvent("Permission_Act_backpress");
    }

    /**
     * Unlike the granted paths, this finishes right away rather than after a delay.
     */
    public void nextAct() {

        Intent intent = new Intent(Permission_Activity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set on pause and cleared again in onResume.
        Ads_all.Activity_pause = true;
    }

}

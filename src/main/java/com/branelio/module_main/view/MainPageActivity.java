/*
 * MainPageActivity hosts five module fragments, fetched through ARouter, in a pager that cannot be
 * swiped and is switched by five bottom menu items, and on startup it checks for an app update.
 * Startup runs onCreate, then initView, then readVersion, which stores the highest-coded remote
 * entry in uploadVersion and either prompts for an update or shows a toast. Confirming the prompt
 * calls downloadApk, whose listener turns each download callback into a state integer for
 * downloadHandler; the handler shows or dismisses the loading dialog and installs the finished
 * APK. The single showDialog instance is shared by the version request, the update prompt and the
 * download dialog. A ping loop can post reachability results to pingHandler, which toggles the
 * no-network card, and it runs until onDestroy clears pingState.
 */
package com.branelio.module_main.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_main.R;
import com.branelio.module_main.widget.ViewPagerAdapter;
import com.branelio.module_main.widget.bean.AppVersion;
import com.branelio.module_main.widget.tools.UserDialogTools;
import com.branelio.module_widget.base.BaseFragment;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.common.PackageUtils;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.module_widget.listener.DownloadListener;
import com.branelio.module_widget.request.DownloadUtil;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;
import com.branelio.module_user.widget.tools.DialogTools;
import com.branelio.module_widget.view.ViewPagerEx;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Registers this activity under this path so other modules can open it through ARouter without a
 * compile-time reference.
 */
@Route(path = "/main/page/activity")
public class MainPageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Support fragment manager handed to the pager adapter that owns the five module fragments.
     */
    private FragmentManager manager;
    private ViewPagerEx pageMain;
    private LinearLayout lineMainMenu01;
    private LinearLayout lineMainMenu02;
    private LinearLayout lineMainMenu03;
    private LinearLayout lineMainMenu04;
    private LinearLayout lineMainMenu05;
    private ImageView imgMainMenu01;
    private ImageView imgMainMenu02;
    private ImageView imgMainMenu03;
    private ImageView imgMainMenu04;
    private ImageView imgMainMenu05;
    private TextView txtMainMenu01;
    private TextView txtMainMenu02;
    private TextView txtMainMenu03;
    private TextView txtMainMenu04;
    private TextView txtMainMenu05;
    private CardView carNoNetwork;
    /**
     * Currently highlighted tab icon and label, compared and swapped in setSelected; both stay
     * null until the first menu click, and setSelected then treats tab 1 as highlighted.
     */
    ImageView imgMainMenu;
    TextView txtMainMenu;
    /**
     * One dialog instance reused for the update prompt and the download loading dialog, so
     * dismissing it from one flow also closes whatever the other flow showed.
     */
    private ShowDialog showDialog = ShowDialog.Builder();
    /**
     * Entry with the highest appCode from the last version check; readVersion writes it and
     * downloadApk reads its URL, so a download must only start after a successful check.
     */
    private AppVersion uploadVersion;
    /**
     * Loop condition of the ping thread; it starts true and only onDestroy sets it to false.
     */
    private boolean pingState = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        //添加到栈
        com.branelio.module_widget.manager.ActivityManager.addActivity(this);
        //初始化
        initView();
    }

    //初始化
    private void initView() {
        pageMain = findViewById(R.id.page_main);
        lineMainMenu01 = findViewById(R.id.line_main_menu01);
        lineMainMenu02 = findViewById(R.id.line_main_menu02);
        lineMainMenu03 = findViewById(R.id.line_main_menu03);
        lineMainMenu04 = findViewById(R.id.line_main_menu04);
        lineMainMenu05 = findViewById(R.id.line_main_menu05);
        imgMainMenu01 = findViewById(R.id.img_main_menu01);
        imgMainMenu02 = findViewById(R.id.img_main_menu02);
        imgMainMenu03 = findViewById(R.id.img_main_menu03);
        imgMainMenu04 = findViewById(R.id.img_main_menu04);
        imgMainMenu05 = findViewById(R.id.img_main_menu05);
        txtMainMenu01 = findViewById(R.id.txt_main_menu01);
        txtMainMenu02 = findViewById(R.id.txt_main_menu02);
        txtMainMenu03 = findViewById(R.id.txt_main_menu03);
        txtMainMenu04 = findViewById(R.id.txt_main_menu04);
        txtMainMenu05 = findViewById(R.id.txt_main_menu05);
        carNoNetwork = findViewById(R.id.car_no_network);
        //实例化
        manager = getSupportFragmentManager();
        //实例化
        List<Fragment> list = new ArrayList<>();
        // The list is filled after the adapter is constructed, and its order sets the pager index
        // of each module: 0 device, 1 server, 2 shop, 3 scene, 4 user, matching the indices used
        // in onClick.
        ViewPagerAdapter adapter = new ViewPagerAdapter(manager, list);
        // navigation() returns Object, so each route must resolve to a BaseFragment subclass or
        // the cast throws ClassCastException.
        BaseFragment baseFragment01 = (BaseFragment) ARouter.getInstance().build("/device/main/fragment").navigation();
        BaseFragment baseFragment02 = (BaseFragment) ARouter.getInstance().build("/server/main/fragment").navigation();
        BaseFragment baseFragment03 = (BaseFragment) ARouter.getInstance().build("/shop/home/fragment").navigation();
        BaseFragment baseFragment04 = (BaseFragment) ARouter.getInstance().build("/scene/main/fragment").navigation();
        BaseFragment baseFragment05 = (BaseFragment) ARouter.getInstance().build("/user/main01/fragment").navigation();
        //添加对象
        list.add(baseFragment01);
        list.add(baseFragment02);
        list.add(baseFragment03);
        list.add(baseFragment04);
        // With five fragments the offscreen limit set below is 4, which keeps every page attached
        // instead of recreating it on each tab switch.
        list.add(baseFragment05);
        //禁止滑动
        pageMain.setPagingEnabled(false);
        //填充器
        pageMain.setAdapter(adapter);
        //设置缓冲数量
        pageMain.setOffscreenPageLimit(list.size() - 1);
        // All five menu containers share this activity as their listener; onClick tells them apart
        // by view id.
        lineMainMenu01.setOnClickListener(this);
        lineMainMenu02.setOnClickListener(this);
        lineMainMenu03.setOnClickListener(this);
        lineMainMenu04.setOnClickListener(this);
        lineMainMenu05.setOnClickListener(this);
        // Runs last, after every view and the pager are ready, because the request callback shows
        // dialogs on this activity.
        readVersion();
    }

    @Override
    public void onClick(View v) {
        // Each branch jumps straight to its page with the scroll animation off (false), then moves
        // the highlight to that tab's icon and label.
        if (v.getId() == R.id.line_main_menu01) {
            //设置位置
            pageMain.setCurrentItem(0, false);
            setSelected(imgMainMenu01, txtMainMenu01);
        } else if (v.getId() == R.id.line_main_menu02) {
            //设置位置
            pageMain.setCurrentItem(1, false);
            setSelected(imgMainMenu02, txtMainMenu02);
        } else if (v.getId() == R.id.line_main_menu03) {
            //设置位置
            pageMain.setCurrentItem(2, false);
            setSelected(imgMainMenu03, txtMainMenu03);
        } else if (v.getId() == R.id.line_main_menu04) {
            //设置位置
            pageMain.setCurrentItem(3, false);
            setSelected(imgMainMenu04, txtMainMenu04);
        } else if (v.getId() == R.id.line_main_menu05) {
            //设置位置
            pageMain.setCurrentItem(4, false);
            setSelected(imgMainMenu05, txtMainMenu05);
        }
    }

    //切换图片
    private void setSelected(ImageView imageView, TextView textView) {
        //第一张图片显示
        if (imgMainMenu == null) {
            // First call: the layout is assumed to start with tab 1 highlighted, so it becomes the
            // previous selection to clear.
            imgMainMenu = imgMainMenu01;
            txtMainMenu = txtMainMenu01;
        }
        // Clicking the tab that is already highlighted changes nothing.
        if (imageView.equals(imgMainMenu) && textView.equals(txtMainMenu)) {
        } else {
            //切换为未选中
            if (imgMainMenu.getId() == R.id.img_main_menu01) {
                // The previous icon is matched by id to choose its unselected drawable; an id
                // outside the five leaves the icon unchanged.
                imgMainMenu.setImageResource(R.drawable.home_unselected);
            } else if (imgMainMenu.getId() == R.id.img_main_menu02) {
                imgMainMenu.setImageResource(R.drawable.server_unselected);
            } else if (imgMainMenu.getId() == R.id.img_main_menu03) {
                imgMainMenu.setImageResource(R.drawable.shop_unselected);
            } else if (imgMainMenu.getId() == R.id.img_main_menu04) {
                imgMainMenu.setImageResource(R.drawable.scene_unselected);
            } else if (imgMainMenu.getId() == R.id.img_main_menu05) {
                imgMainMenu.setImageResource(R.drawable.me_unselected);
            }
            // Previous label turns grey, and the new label below turns blue.
            txtMainMenu.setTextColor(Color.parseColor("#CCCCCC"));
            //切换为选中
            if (imageView.getId() == R.id.img_main_menu01) {
                imageView.setImageResource(R.drawable.home_selected);
            } else if (imageView.getId() == R.id.img_main_menu02) {
                imageView.setImageResource(R.drawable.server_selected);
            } else if (imageView.getId() == R.id.img_main_menu03) {
                imageView.setImageResource(R.drawable.shop_selected);
            } else if (imageView.getId() == R.id.img_main_menu04) {
                imageView.setImageResource(R.drawable.scene_selected);
            } else if (imageView.getId() == R.id.img_main_menu05) {
                imageView.setImageResource(R.drawable.me_selected);
            }
            textView.setTextColor(Color.parseColor("#6699FF"));
            // Remember the new selection so the next click can restore its unselected look.
            imgMainMenu = imageView;
            txtMainMenu = textView;
        }
    }

    // Checks server reachability every 5 seconds while the activity is alive
    private void pingThread() {
        // Pinging blocks, so it runs on its own thread and sends results through pingHandler
        // instead of touching views directly.
        new Thread() {
            @Override
            public void run() {
                while (pingState) {
                    // Blocking reachability check of one fixed address; the boolean is sent
                    // unchanged to the handler.
                    boolean isAvailableByPing = Tools.isAvailableByPing("203.0.113.10");
                    //消息
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("networkState", isAvailableByPing);
                    message.setData(bundle);
                    pingHandler.sendMessage(message);
                    try {
                        // An interrupt is only printed and the loop continues; it ends only once
                        // pingState is false, checked after each 5-second sleep.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Built with no Looper argument during activity construction, so it is bound to the main
     * thread and readNetwork can change views safely.
     */
    Handler pingHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            readNetwork(msg.getData().getBoolean("networkState"));
            // Returning false lets the Handler's own handleMessage run as well, which by default
            // does nothing.
            return false;
        }
    });

    /**
     * true hides the no-network card and false shows it, re-applied on every ping result.
     */
    private void readNetwork(boolean networkState) {
        if (networkState) {
            carNoNetwork.setVisibility(View.GONE);
        } else {
            carNoNetwork.setVisibility(View.VISIBLE);
        }
    }

    // Fetches the version list and offers an update when a newer app code exists
    private void readVersion() {
        String requestUrl = "https://updates.example/app/android/app.json";
        // The update check sends no parameters; the whole version list comes from one static JSON
        // file.
        Map<String, String> requestParams = new HashMap();
        //访问网络
        RetrofitHelper.getRequestUrl(null, requestUrl, requestParams, new RetrofitCallback() {
            @Override
            public void success(String url, String jsonResult) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(jsonResult);
                DialogTools.dismissDialog(showDialog);
                // Starting at 0 means entries with appCode 0 or below are never chosen.
                int maxAppCode = 0;
                List<AppVersion> appVersionList;
                try {
                    // Malformed JSON and a literal null body both leave appVersionList null, and
                    // then no prompt appears.
                    appVersionList = new Gson().fromJson(jsonResult, new TypeToken<List<AppVersion>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    appVersionList = null;
                }
                if (appVersionList == null) {
                    return;
                }
                // Strict > keeps the first of equal codes. Example: codes [3, 7, 5] leave
                // uploadVersion on the 7 entry with maxAppCode 7; an empty list keeps 0, so no
                // prompt.
                for (AppVersion appVersion : appVersionList) {
                    if (appVersion.getAppCode() > maxAppCode) {
                        uploadVersion = appVersion;
                        maxAppCode = appVersion.getAppCode();
                    }
                }
                //当前版本小于上传版本
                if (PackageUtils.getVersionCode(MainPageActivity.this) < maxAppCode) {
                    // Applies only when the installed code is lower, for example installed 5
                    // against max 7. State 1 offers an in-app download, state 2 only shows a
                    // toast, and any other state does nothing.
                    if (uploadVersion.getVersionState() == 1) {
                        //显示提示对话框
                        UserDialogTools.showLoadingDialog(uploadVersion.getAppDesc(), MainPageActivity.this, showDialog, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog tools set the button tag: 0 cancels, 1 dismisses and
                                // starts the download.
                                int dialogTag = (int) view.getTag();
                                if (dialogTag == 0) {
                                    //取消
                                    UserDialogTools.dismissDialog(showDialog);
                                } else if (dialogTag == 1) {
                                    //确定
                                    UserDialogTools.dismissDialog(showDialog);
                                    //开始下载
                                    downloadApk();
                                }
                            }
                        });
                    } else if (uploadVersion.getVersionState() == 2) {
                        // Toast text says the version is too old and must be obtained from the
                        // official site.
                        Tools.showToast(MainPageActivity.this, "版本过旧，请前往官网获取");
                    }
                }
                // Logs the app-specific external downloads directory, the same place downloadApk
                // saves to.
                Log.i("TAG", "success: " + getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
            }

            @Override
            public void error(String url, Throwable e) {
                // On a request failure only the dialog is dismissed; there is no retry or message,
                // and uploadVersion keeps its earlier value.
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(e.getMessage());
                DialogTools.dismissDialog(showDialog);
            }
        });
    }

    /**
     * The APK goes to a fixed file name in the app-specific downloads directory; downloadHandler
     * rebuilds the same path on finish, so both places must change together.
     */
    private void downloadApk() {
        //文件路径
        File fileDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        Log.i("TAG", "success: " + fileDir.getAbsolutePath());
        String apkPath = fileDir.getAbsolutePath() + "/xincloud.apk";
        //下载路径、保存路径
        DownloadUtil.download(uploadVersion.getAppUrl(), apkPath, new DownloadListener() {
            @Override
            public void onStart() {
                //消息
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("downloadState", 0);
                message.setData(bundle);
                downloadHandler.sendMessage(message);
            }

            @Override
            public void onProgress(int currentLength) {
                //消息
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("downloadState", 1);
                message.setData(bundle);
                downloadHandler.sendMessage(message);
            }

            @Override
            public void onFinish(String path) {
                //消息
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("downloadState", 2);
                message.setData(bundle);
                downloadHandler.sendMessage(message);
            }

            @Override
            public void onFail(String errorInfo) {
                //消息
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("downloadState", 3);
                message.setData(bundle);
                downloadHandler.sendMessage(message);
            }
        });
    }

    // Download states: 0 start, 1 progress, 2 finished, 3 failed
    private Handler downloadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // getInt returns 0 for a missing key, which would be handled as a start message.
            int downloadState = msg.getData().getInt("downloadState");
            if (downloadState == 0) {
                DialogTools.showLoadingDialog(MainPageActivity.this, showDialog);
            } else if (downloadState == 1) {
            } else if (downloadState == 2) {
                DialogTools.dismissDialog(showDialog);
                //文件路径
                File fileDir = Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
                // Same path downloadApk saved to; it is passed to Tools.install together with a
                // fixed package name string.
                String apkPath = fileDir.getAbsolutePath() + "/xincloud.apk";
                //安装
                Tools.install(MainPageActivity.this, new File(apkPath), "com.branelio.xincloud");
            } else if (downloadState == 3) {
                Tools.showToast(MainPageActivity.this, "下载失败");
                //取消
                DialogTools.dismissDialog(showDialog);
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ping loop sees this only after its current sleep, so it can run up to 5 more seconds
        // after destruction.
        pingState = false;
        // Matches the addActivity call in onCreate so the shared activity stack no longer holds
        // this instance.
        com.branelio.module_widget.manager.ActivityManager.removeActivity(this);
    }
}

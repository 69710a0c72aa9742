/*
 * Connects a Unity game to the openadsdk reward-video SDK. Unity gets the single fragment from
 * GetInstance, then calls InitAdsArg, which stores the ad IDs and runs Init to create the message
 * handler and the ad loader. Load and show requests from Unity are posted as message codes to
 * sHandler, whose switch acts only on the reward-video load. A loaded ad waits in mttRewardVideoAd
 * until showRewardVideoAd takes it. Finishing the video reports the reward type back to Unity, and
 * closing the ad starts the next load.
 */
package com.lorvimex.toutiaoadsdk;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lorvimex.toutiaoadsdk.config.TTAdManagerHolder;
import com.unity3d.player.UnityPlayer;

/**
 * Headless fragment that links Unity to the reward-video SDK; it must be attached to the Unity
 * activity because showing an ad and reporting it go through getActivity(). Init uses the Unity
 * activity directly, since the game calls it before the fragment's commit has run.
 */
public class TouTiaoAdSDKClass extends Fragment {

    /**
     * Set on the first download-active callback and cleared when the download goes idle.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Created and attached by the first GetInstance call; later calls return this same object.
     */
    private static TouTiaoAdSDKClass Instance = null;
    private static final String TAG = TouTiaoAdSDKClass.class.getSimpleName();
    public String mAPPId;                 //头条的APPId
    /**
     * Set when an ad is shown and sent back to Unity when that video completes.
     */
    private String mCurrentRewardType;    //当前奖励视频类型
    private String mBannerAdId;          //横幅广告
    private String mCubeAdId;            //Cube广告
    private String mInterstitialId;      //插屏广告
    private String mRewardVideoId;       //奖励视频广告
    /**
     * Receiver object for the UnitySendMessage calls.
     */
    private String mGameObjectName;      //unity游戏物体名
    private TTAdNative mTTAdNative = null;

    /**
     * Parsed from strings in InitAdsArg, so a non-numeric argument throws NumberFormatException
     * there.
     */
    private Integer mCubeAd_Height;      //Cube广告高度
    private Integer mDelay;

    /**
     * Codes posted through sendMsgToHandler; any code the handler's switch has no case for is
     * ignored.
     */
    private static final int HIDE_BANNER_AD = 104;       //隐藏横幅消息
    private static final int HIDE_CUBE_AD = 108;
    private static final int LOAD_BANNER_AD = 110;
    private static final int LOAD_CUBE_AD = 109;
    private static final int LOAD_INTERSTITIAL_AD = 105;
    private static final int LOAD_REWARDVIDEO_AD = 111;

    /**
     * Static and replaced on every Init call; posting a code before Init has run throws a
     * NullPointerException.
     */
    private static Handler sHandler;

    private static final int SHOW_BANNER_AD = 103;       //显示横幅消息
    private static final int SHOW_CUBE_AD = 107;
    private static final int SHOW_INTERSTITIAL_AD = 106;
    /**
     * Holds at most one loaded ad; a new load replaces it and showing it sets the field back to
     * null.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Only the first call uses gameObjectName. commit() is asynchronous, so getActivity() may
     * still be null right after this returns.
     */
    public static TouTiaoAdSDKClass GetInstance(String gameObjectName) {
        if (Instance == null) {
            Instance = new TouTiaoAdSDKClass();
            Instance.mGameObjectName = gameObjectName;
            //必须把fragment添加到activity中!
            UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(Instance, TouTiaoAdSDKClass.TAG).commit();
        }
        return Instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //配置变化时保留该fragment实例
        setRetainInstance(true);
    }

    //unity调用该函数进行初始化
    public void InitAdsArg( String appId, String bannerAdId, String cubeAdId, String interstitialId, String rewardVideoId, String cubeAd_Height ,  String delay ) {
        mAPPId = appId;                                //初始化头条APPId
        mBannerAdId = bannerAdId;                      //初始化横幅广告ID
        mCubeAdId = cubeAdId;                          //Cube广告ID
        mInterstitialId = interstitialId;              //插屏广告ID
        mRewardVideoId = rewardVideoId;                //初始化奖励广告ID
        // For example, "250" becomes 250, but "250px" throws before Init runs, which leaves the
        // handler and loader unset.
        mCubeAd_Height = Integer.parseInt(cubeAd_Height);
        mDelay = Integer.parseInt(delay);


        Init();
    }

    public void Init() {
        // The handler must exist before Unity posts load requests, because sendMsgToHandler uses
        // it directly.
        initHandler();
        TTAdManager ttAdManager = TTAdManagerHolder.getInstance(UnityPlayer.currentActivity.getApplicationContext());
        TTAdManagerHolder.getInstance(UnityPlayer.currentActivity).requestPermissionIfNecessary(UnityPlayer.currentActivity);
        mTTAdNative = ttAdManager.createAdNative(UnityPlayer.currentActivity.getApplicationContext());


    }

    /**
     * Returns without loading if Init has not created the loader yet.
     */
    private void internalLoadRewardVideoAd() {
        if (mTTAdNative == null) {
            return;
        }
        loadAd(mRewardVideoId, 1);

    }


    /**
     * Runs asynchronously; the result arrives in the listener below, and a successful load
     * overwrites any ad still waiting in mttRewardVideoAd.
     */
    private void loadAd(String CodeId, int orientation) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                //用户透传rewardAdListener参数用，透传给listener里面返回
                .setUserID("")
                .setOrientation(orientation)
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load failures are only logged; Unity is not told, so a later showRewardVideoAd
                // call returns false.
                showMsg(message+code);
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        //广告关闭后重新加载下一个奖励视频

                        internalLoadRewardVideoAd();
                    }

                    @Override
                    public void onVideoComplete() {
                        // The Unity callback runs on the UI thread; getActivity() must still
                        // return the attached activity at this point.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Passes the reward type that showRewardVideoAd stored just before
                                // this ad was shown.
                                UnityPlayer.UnitySendMessage(mGameObjectName, "RewardAdResultCallBack", mCurrentRewardType);
                            }
                        });
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });

            }
        });

    }


    /**
     * Returns true if a cached ad was taken and queued to show, and false if none was loaded.
     * Setting the field to null first means a second call cannot show the same ad twice; the local
     * copy keeps the ad for the runnable.
     */
    public boolean showRewardVideoAd(String rewardType) {
        boolean flag = false;
        if (mttRewardVideoAd != null) {
            TTRewardVideoAd ad = mttRewardVideoAd;
            mttRewardVideoAd = null;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Set right before the ad is shown so that onVideoComplete reports the type
                    // for this ad.
                    mCurrentRewardType = rewardType;
                    ad.showRewardVideoAd(getActivity());
                }
            });
            flag = true;
        }
        return flag;
    }


    private void initHandler() {
        // The no-argument Handler constructor binds to the calling thread's Looper, so Init has to
        // run on a thread that has one.
        sHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only LOAD_REWARDVIDEO_AD triggers work; every other code goes to the empty
                // default branch.
                switch (msg.what) {

                    case LOAD_REWARDVIDEO_AD:
                        internalLoadRewardVideoAd();
                        break;
                    default:
                        break;
                }
            }
        };
    }


    /**
     * Each public method below only posts its code to sHandler; the work happens in handleMessage
     * on the handler's thread.
     */
    public void showInterteristalAd() {
        sendMsgToHandler(SHOW_INTERSTITIAL_AD);
    }
    public void loadInterteristalAd() {
        sendMsgToHandler(LOAD_INTERSTITIAL_AD);
    }
    public void hideBannerAd() {
        sendMsgToHandler(HIDE_BANNER_AD);
    }
    public void showBannerAd() {
        sendMsgToHandler(SHOW_BANNER_AD);
    }
    public void loadBannerAd() {
        sendMsgToHandler(LOAD_BANNER_AD);
    }
    public void showCubeAd() {
        sendMsgToHandler(SHOW_CUBE_AD);
    }
    public void hideCubeAd() {
        sendMsgToHandler(HIDE_CUBE_AD);
    }
    public void loadCubeAd() {
        sendMsgToHandler(LOAD_CUBE_AD);
    }
    public void loadRewardVideoAd() {
        sendMsgToHandler(LOAD_REWARDVIDEO_AD);
    }



    /**
     * Takes a pooled Message, tags it with the code and puts it on sHandler's queue.
     */
    private synchronized void sendMsgToHandler(int flag) {
        Message msg = sHandler.obtainMessage();
        msg.what = flag;
        msg.sendToTarget();
    }

    /**
     * Logs at info level under the class's simple name.
     */
    private void showMsg(String msg) {
        Log.i(TAG, msg);
    }


}

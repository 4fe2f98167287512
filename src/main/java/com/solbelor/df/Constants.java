/*
 * Shared static state for the app: the int codes below identify message kinds sent through the
 * static handler, and mutable static fields carry the data for those messages, such as image path,
 * toast text, share and email fields. Any thread can read or write these fields directly.
 */
package com.solbelor.df;

import android.os.Handler;

/**
 * This file saves all the matters' the relevant setting for transferring message between the threads.
 */
public class Constants {
    /**
     * Distinct codes 1 through 21, meant as the what value of messages sent to hadler.
     */
    public static final int SHOW_AD = 1;
    public static final int DISMISS_AD = 2;
    public static final int SHOW_SCREEN_AD = 3;
    public static final int SHOW_VUNGLE = 4;
    public static final int SHOW_QUIT = 5;
    public static final int UPLOAD_IMAGE=6;
    public static final int SHOW_TOAST=7;
    public static final int SHOW_OFFERWALL_VUNGLE=8;
    public static final int FB_SHARE=9;
    public static final int SHOW_PAY=10;
    public static final int SHOW_PROGRESS=11;
    public static final int DISMISS_PROGRESS=12;
    public static final int SHOW_GIFT_DIALOG=13;
    public static final int SHOW_ENABLE_DIALOG=14;
    public static final int SAVE_NOTI_SWITCH=15;
    public static final int CHECK_NOTI_SWITCH=16;
    public static final int SHOW_RATE=17;
    public static final int SEND_EMAIL=18;
    public static final int SUBMIT_SCORE=19;
    public static final int SHOW_SCORE=20;
    public static final int MESSGE_USER_ENABLE_DIALOG=21;

    /**
     * Starts null, so posting through it before some code assigns a Handler throws
     * NullPointerException.
     */
    public static Handler hadler = null;
    public static String versionTextString = "1.02";

    public static int score = 0;

    public static int vungleTime = 0;

    public static final String FIRST_PALY_GAME = "first_play_game";
    public static final int EACH_VUNGLE_STAR_NUM=5;
    public static String upload_imagePath="";
    public static String upload_message="";

    public static String Toast_str = "";

    /**
     * Empty strings by default, filled in before a FB_SHARE message is sent.
     */
    public static String share_link = "";               // Home link
    public static String share_picture = "";            // Picture link
    public static String share_content = "";            // Content

    public static String email_add = "";                // receiver email address
    public static String email_title = "";              // email tile
    public static String email_content = "";            // email body
    public static String emailOtherInfo="";

    public static boolean isNotiOn = true;

    /**
     * Starts at 0, the first position in the three-entry checkoutId and payCost arrays below.
     */
    public static int checkOutIndex = 0;
    public static String []checkoutId = {"ft_dancing_flies_0", "ft_dancing_flies_1", "ft_dancing_flies_2"};     /** Check out product ID **/
    public static float []payCost={0.99f, 4.99f, 9.99f};
}

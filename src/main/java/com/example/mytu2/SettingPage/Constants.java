/*
 * Shared constants for the settings pages: eight string keys and four numeric limits, with no
 * state.
 */
package com.example.mytu2.SettingPage;

public class Constants {

    public static final String SYS_SETTING = "sysSetting";

    public static final String APP_INFO = "appInfo";
    public static final String APP_ARGUMENT = "appArgument";
    public static final String DEPOSIT_ARGUMENT = "depositArgument";
    public static final String REGISTER_ARGUMENT = "registerArgument";
    public static final String LAW_ARGUMENT = "lawArgument";
    public static final String CHARGE_ARGUMENT = "chargeArgument";

    public static final String CURRENT_ORDER = "currentOrder";
    
    /** 图片的最大尺寸与大小 */
    public static final int MAX_IMAGE_WIDTH = 480;
    /**
     * Together with the width this bounds images to 480 by 800, taller than wide.
     */
    public static final int MAX_IMAGE_HEIGHT = 800;
    /**
     * Evaluates to 307200; read as bytes that is 300 KiB.
     */
    public static final int MAX_IMAGE_LENGTH = 300 * 1024;

    public static final int MAP_POI_RANGE = 300;
}

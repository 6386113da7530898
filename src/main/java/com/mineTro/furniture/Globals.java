package com.mineTro.furniture;

public class Globals {
    private static String BASE_URL = "http://backend.example";
    private static String GET_PRODUCT_LIST = "/v1/products";
    private static String GET_BRAND_PRODUCT_LIST = "/v1/brands";
    private static String GET_SYSTEM_LIST = "/v1/system";

    /**
     * MainActivity.onKeyDown compares the current Unity mode with this value to decide whether to
     * turn VR off.
     */
    public static final String OPEN_UNITY_VR_MODE = "OpenUnityVRMode";

    public static String FETCH_DATA_LIMIT = "60";
    public static void setBaseUrl(String url){
        BASE_URL = url;
    }

    public static String getProductList() {
        return BASE_URL + GET_PRODUCT_LIST;
    }

    public static String getBrandProductList() {
        return BASE_URL + GET_BRAND_PRODUCT_LIST;
    }

    public static String getSystemList() {
        return BASE_URL + GET_SYSTEM_LIST;
    }
}

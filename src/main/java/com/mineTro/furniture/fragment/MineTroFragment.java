/*
 * Embeds the React Native component registered as "Ecommerce".
 */
package com.mineTro.furniture.fragment;

public class MineTroFragment extends ReactFragment {

    @Override
    public String getMainComponentName() {
        return "Ecommerce";
    }
}

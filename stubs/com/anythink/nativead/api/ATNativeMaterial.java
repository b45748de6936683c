/*
 * Stand-in for the ad SDK (not part of this project): only the members the project calls.
 */
package com.anythink.nativead.api;

public class ATNativeMaterial {

    private final String title;
    private final String descriptionText;

    ATNativeMaterial(String title, String descriptionText) {
        this.title = title;
        this.descriptionText = descriptionText;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }
}

/*
 * Constants shared by the app: ad unit identifiers, the interstitial interval, and the developer
 * details used in store links.
 */
package com.braratra.swapp;

public interface Config {

    String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    String ADMOB_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
    String ADMOB_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/1111111111";

    Integer INTERVAL_ADS =3;


    String DEVELOPER_ID = "Example+Studio";

    String DEVELOPER_EMAIL = "developer@mail.example";
}

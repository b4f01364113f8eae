// Stand-in for SocialSdk (com.march.socialsdk, not served here): the JSON adapter the app
// registers through SocialSdk.addJsonAdapter.
package com.march.socialsdk.adapter;

public interface IJsonAdapter {

    <T> T toObj(String jsonString, Class<T> cls);

    String toJson(Object object);
}

/* Stand-in for Baidu's location SDK, which no registry serves: what a fix is handed to. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

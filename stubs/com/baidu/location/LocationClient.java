// Stand-in for com.baidu.location.LocationClient of the Baidu location SDK (not served here; it
// needs the maker's servers). The app only declares a field of this type and calls nothing on it.
package com.baidu.location;

public class LocationClient {
}

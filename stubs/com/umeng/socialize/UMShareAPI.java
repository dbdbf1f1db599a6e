// Stand-in for the Umeng share SDK's entry point, which no registry here serves. The app only
// declares a field of this type.
package com.umeng.socialize;

public class UMShareAPI {
}

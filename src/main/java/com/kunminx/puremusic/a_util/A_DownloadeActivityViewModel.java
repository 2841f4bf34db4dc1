/*
 * Empty ViewModel that A_DownloadedActivity obtains in onCreate; it holds no state.
 */
package com.kunminx.puremusic.a_util;

import androidx.lifecycle.ViewModel;

public class A_DownloadeActivityViewModel extends ViewModel {
}

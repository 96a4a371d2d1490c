// Stand-in for AndroidAutoSize: marker for screens that opt out of screen adaptation.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}

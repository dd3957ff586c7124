// Stand-in for the autoimageslider library (com.github.smarteist:autoimageslider), which no
// registry here serves: how the next slide comes in. SIMPLETRANSFORMATION slides it in from the
// side it is coming from.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}

/*
 * Four float style values; ShimmerToTemplateListener passes a default instance to
 * TemplateView.setStyles.
 */
package ads.overlay;

public class NativeAdStyle {

    public float primaryValue;
    public float secondaryValue;
    public float tertiaryValue;
    public float quaternaryValue;
}

/*
 * Maps a Platform value to an Adapter for that ad network by loading a fixed, fully qualified
 * class name through reflection and instantiating it, so this class has no compile-time reference
 * to any adapter class. The single static method is the whole path: the switch picks a name,
 * Class.forName loads it, newInstance builds it, and any failure is logged and becomes a null
 * result. No state is kept between calls, so each successful call returns a new instance.
 */
package com.minovex.adsdk.adapter;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.Logger;

public class AdapterFactory {
    /**
     * Returns a new Adapter or null, so callers must handle null. Null comes from a Platform with
     * no case below, an adapter class absent from the build, a class without an accessible
     * no-argument constructor, or a class that does not implement Adapter, because the cast then
     * throws ClassCastException, which is also caught.
     */
    public static Adapter createAdapter(Platform platform) {
        Adapter adapter = null;
        try {
            // There is no default branch: a Platform constant not listed here leaves adapter null
            // and logs nothing. Adding a network needs a new case whose string matches the
            // adapter's fully qualified name exactly, since a misspelling shows up only at run
            // time, as a logged ClassNotFoundException.
            switch (platform) {
                case FACEBOOK:
                    // Class.newInstance calls the public no-argument constructor, and any
                    // exception that constructor throws propagates unwrapped into the catch below.
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.facebook.FacebookAdapter").newInstance();
                    break;
                case ADMOB:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.admob.AdmobAdapter").newInstance();
                    break;
                case UNITY:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.unity.UnityAdapter").newInstance();
                    break;
                case MOPUB:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.mopub.MopubAdapter").newInstance();
                    break;
                case APPLOVIN:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.applovin.ApplovinAdapter").newInstance();
                    break;
                case IRONSOURCE:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.ironsource.IronsourceAdapter").newInstance();
                    break;
                case BUAD:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.buad.BuadAdapter").newInstance();
                    break;
                case TIKTOK:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.tiktok.TikTokAdapter").newInstance();
                    break;
                case GDTAD:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.gdtad.GdtadAdapter").newInstance();
                    break;
                case VUNGLE:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.vungle.VungleAdapter").newInstance();
                    break;
                case SMAATO:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.smaato.SmaatoAdapter").newInstance();
                    break;
                case CRITEO:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.criteo.CriteoAdapter").newInstance();
                    break;
                case CHARTBOOST:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.chartboost.ChartboostAdapter").newInstance();
                    break;
                case FYBER:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.fyber.FyberAdapter").newInstance();
                    break;
                case INMOBI:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.inmobi.InmobiAdapter").newInstance();
                    break;
                case AMAZON:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.amazon.AmazonAdapter").newInstance();
                    break;
                case MINTEGRAL:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.mintegral.MintegralAdapter").newInstance();
                    break;
                case TAPJOY:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.tapjoy.TapjoyAdapter").newInstance();
                    break;
                case YANDEX:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.yandex.YandexAdapter").newInstance();
                    break;
                case SIGMOB:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.sigmob.SigmobAdapter").newInstance();
                    break;
                case KUAISHOU:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.kuaishou.KuaiShouAdapter").newInstance();
                    break;
                case PUBMATIC:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.pubmatic.PubmaticAdapter").newInstance();
                    break;
                case LEARNINGS:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.learnings.LearningsAdapter").newInstance();
                    break;
                case BIDMACHINE:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.bidmachine.BidMachineAdapter").newInstance();
                    break;
                case OPPO:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.oppo.OppoAdapter").newInstance();
                    break;
                case MAIO:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.maio.MaioAdapter").newInstance();
                    break;
                case TOPON:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.topon.ToponAdapter").newInstance();
                    break;
                case NEND:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.nend.NendAdapter").newInstance();
                    break;
                case ABUAD:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.abuad.ABuadAdapter").newInstance();
                    break;
                case APS:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.aps.ApsAdapter").newInstance();
                    break;
                case MYTARGET:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.mytarget.MyTargetAdapter").newInstance();
                    break;
            }
        } catch (Throwable tr) {
            // Catching Throwable also covers Errors such as NoClassDefFoundError or
            // ExceptionInInitializerError, raised while loading an adapter or the SDK it depends
            // on. A broken network library therefore yields a log entry and a null instead of an
            // uncaught failure in the caller.
            Logger.error("ADSDK_Adapter", platform.name, tr);
        }
        // adapter is assigned only after newInstance and the cast both succeed, so the value
        // returned is either a complete instance or null.
        return adapter;
    }
}

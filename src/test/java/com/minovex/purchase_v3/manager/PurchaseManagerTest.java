/*
 * Builds a PurchaseManager against the test billing library and checks the unpaid path. The
 * connection succeeds, and no purchases are found either before or after a purchase attempt. The
 * buy call reports failure instead of success. Callbacks arrive through the main looper, so the
 * test idles it after build and after buy before reading the AtomicReference holders.
 */
package com.minovex.purchase_v3.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PurchaseManagerTest {

    /** Connected to the billing stand-in, the player owns nothing and a purchase never succeeds. */
    @Test
    public void staysUnpaid() {
        // Null means no callback yet; TRUE or FALSE tells whether onSuccess or onFail ran.
        AtomicReference<Boolean> connected = new AtomicReference<>();
        PurchaseManager manager = new PurchaseManager.Builder(RuntimeEnvironment.getApplication())
                .setSubsSkuList(Arrays.asList("sub_7_days", "sub_1_month", "sub_1_year"))
                .setInAppSkuList(Arrays.asList("classic_sudoku_remove_ads"))
                .setConnectedCallback(new ConnectedCallback() {
                    @Override
                    public void onSuccess() {
                        connected.set(true);
                    }

                    @Override
                    public void onFail(Error error) {
                        connected.set(false);
                    }
                })
                .build();
        // Runs the connection work posted to the main looper so the connected callback has fired.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, connected.get());
        assertTrue(manager.queryAllPurchases().isEmpty());

        // buy needs a running activity; setup drives it through create, start and resume.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Purchase> bought = new AtomicReference<>();
        AtomicReference<Error> failed = new AtomicReference<>();
        manager.buy(new PurchaseManager.BuyParams(activity, "sub_1_month", manager.generatorClueId())
                .setBuyCallback(new BuyCallback() {
                    @Override
                    public void onSuccess(Purchase purchase) {
                        bought.set(purchase);
                    }

                    @Override
                    public void onFail(Error error) {
                        failed.set(error);
                    }
                }));
        // Runs the posted purchase result so one of the two callbacks has fired.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the failure callback may fire, and the owned list stays empty afterwards.
        assertNull(bought.get());
        assertNotNull(failed.get());
        assertTrue(manager.queryAllPurchases().isEmpty());
    }
}

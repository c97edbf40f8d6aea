/*
 * Static setters that write the two package-private dependency fields of TrophyRoomFragment, which
 * must run before its initAfterView reads them.
 */
package com.minovex.trophy.room;

import com.minovex.business.dc.DcViewModel;
import com.minovex.repository.ActiveRepository;

/**
 * Assigns the dependencies of {@link TrophyRoomFragment}.
 */
public final class TrophyRoomInjector
{
    public static void injectActiveSource(TrophyRoomFragment fragment, ActiveRepository source)
    {
        fragment.activeSource = source;
    }

    public static void injectDcViewModel(TrophyRoomFragment fragment, DcViewModel dcViewModel)
    {
        fragment.dcViewModel = dcViewModel;
    }
}

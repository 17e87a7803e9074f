/*
 * Maps string keys to route names for workbench pages.
 */
package app.workbench.model;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class PageRouteTable {

    @NotNull
    public static final Map<String, String> routeMap() {
        // Kotlin mapOf builds a new read-only map on each call and keeps this insertion order.
        // Keys are strings, so a numeric id must be converted first. For example, 3 becomes "3",
        // which maps to furniturenewermemberfragment. A key outside this set, such as "10",
        // returns null.
        return MapsKt.mapOf(
                TuplesKt.to("-1", "writeofforderfragment"),
                TuplesKt.to("-2", "pendingreplylistfragment"),
                TuplesKt.to("-3", "ordertostorefragment"),
                TuplesKt.to("-4", "managelistfragment"),
                TuplesKt.to("-5", "pendingcallfragment"),
                TuplesKt.to("-6", "yzlReservationfragment"),
                TuplesKt.to("-7", "offlineaftersalesorderfragment"),
                TuplesKt.to("1", "furnituremeasureroomfragment"),
                TuplesKt.to("2", "furnituredeliverinstallfragment"),
                TuplesKt.to("3", "furniturenewermemberfragment"),
                TuplesKt.to("4", "workbenchfollowmemberfragment"),
                TuplesKt.to("5", "tabtasktype5"),
                TuplesKt.to("6", "tabtasktype6"),
                TuplesKt.to("7", "tabtasktype7"),
                TuplesKt.to("8", "furnitureexitmemberfragment"),
                TuplesKt.to("9", "memberscancodefragment"));
    }
}

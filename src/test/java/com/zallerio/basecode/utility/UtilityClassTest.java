/*
 * Checks under Robolectric that UtilityClass.getSubscriptionPeriod turns store billing-period
 * codes into display names.
 */
package com.zallerio.basecode.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.stream.Collectors;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class UtilityClassTest {

    @Test
    public void subscriptionPeriodNamesTheStorePeriod() {
        UtilityClass utility = new UtilityClass(RuntimeEnvironment.getApplication());
        // P1W through P1Y map to names, while P2Y, which has no name in the expected list, comes
        // back unchanged. Joining the results with List.toString lets one assertion check all six
        // values in order.
        assertEquals("[Week, Month, 3 Months, 6 Months, Year, P2Y]", Stream.of("P1W", "P1M", "P3M", "P6M", "P1Y", "P2Y")
                .map(utility::getSubscriptionPeriod).collect(Collectors.toList()).toString());
    }
}

/*
 * Tests how CoreRecipe ties a value to the range of its modifier and roll variant. range() looks
 * the bounds up from modifierId and rollId, setFraction maps a slider position from 0 to 1 into
 * that range, and fraction maps a value back while clamping it. sanitise pulls the value into
 * range and turns null ids into empty strings.
 */
package hu.sellalix.vaultartificer.gearforge.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import hu.sellalix.vaultartificer.example.HostExample;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CoreRecipeTest {

    @BeforeAll
    static void load() {
        HostExample.start();
    }

    private static CoreRecipe core(String id, String roll, float value) {
        CoreRecipe c = new CoreRecipe();
        c.modifierId = id;
        c.rollId = roll;
        c.value = value;
        return c;
    }

    @Test
    void rangeFollowsTheVariantAndTheSliderMapsIntoIt() {
        CoreRecipe c = core("card_power", "", 0);
        assertEquals(2.0f, c.range().getMin());
        c.rollId = "perfect";
        assertEquals(12.5f, c.range().getMax());
        // With the perfect variant running from 10 to 12.5, a fraction of 0.5 gives 10 + 0.5 × 2.5
        // = 11.25.
        c.setFraction(0.5);
        assertEquals(11.25f, c.value);
        assertEquals(0.5, c.fraction(), 1e-6);
        // 10 + 0.12345 × 2.5 = 10.308625, which is stored as 10.309, so the value is rounded to
        // three decimals.
        c.setFraction(0.12345);
        assertEquals(10.309f, c.value);
        // fraction clamps: 99 lies above the maximum and reads as 1.0, and 0 lies below the
        // minimum and reads as 0.0.
        c.value = 99;
        assertEquals(1.0, c.fraction());
        c.value = 0;
        assertEquals(0.0, c.fraction());
        c.value = 5;
        // An unknown modifier has no range, so setFraction leaves the value at 5 and fraction
        // reports 0.
        c.modifierId = "nope";
        assertNull(c.range());
        c.setFraction(0.5);
        assertEquals(5f, c.value);
        assertEquals(0.0, c.fraction());
    }

    @Test
    void sanitiseClampsIntoTheVariantRangeAndResetsNonFiniteValues() {
        // The greater variant runs from 6 to 10, so 99 clamps to 10, -5 clamps to 6, and NaN or
        // infinity reset to the minimum, 6.
        CoreRecipe c = core("card_power", "greater", 99);
        c.sanitise();
        assertEquals(10f, c.value);
        c.value = -5;
        c.sanitise();
        assertEquals(6f, c.value);
        c.value = Float.NaN;
        c.sanitise();
        assertEquals(6f, c.value);
        c.value = Float.POSITIVE_INFINITY;
        c.sanitise();
        assertEquals(6f, c.value);
        c.modifierId = null;
        c.rollId = null;
        c.sanitise();
        assertEquals("", c.modifierId);
        assertEquals("", c.rollId);
    }
}

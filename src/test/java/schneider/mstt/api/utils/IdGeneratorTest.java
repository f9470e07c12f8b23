/*
 * Checks that getRandomId returns the prefix followed by exactly the requested number of digits.
 */
package schneider.mstt.api.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdGeneratorTest {

    @Test
    public void randomIdIsThePrefixAndThatManyDigits() {
        String id = IdGenerator.getInstance().getRandomId("PRJ-", 6);
        assertTrue(id, id.matches("PRJ-[0-9]{6}"));
    }
}

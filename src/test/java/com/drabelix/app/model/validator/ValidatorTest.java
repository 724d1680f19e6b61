/*
 * Checks the validators behind login, the SMS-code step and password reset with boundary inputs.
 * These are one character short or long, a wrong leading digit, nulls and non-ASCII characters,
 * and each check asserts accept or reject.
 */
package com.drabelix.app.model.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that login, the SMS code step and the password reset rest on. */
@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

    @Test
    public void loginNeedsAnAccountAndSixCharacterPassword() {
        AccountValidator validator = new AccountValidator();
        // Six characters is the shortest accepted password: "abcdef" passes and "abcde" fails. An
        // empty or null account returns false rather than throwing.
        assertTrue(validator.isBothValid("fc_demo001", "abcdef"));
        assertFalse(validator.isBothValid("fc_demo001", "abcde"));
        assertFalse(validator.isBothValid("", "abcdef"));
        assertFalse(validator.isBothValid(null, null));
    }

    @Test
    public void smsStepNeedsElevenDigitMobileAndSixCharacterCode() {
        AccountCodeValidator validator = new AccountCodeValidator();
        // The mobile number must start with 1 and have 11 digits: a leading 2 and a 10-digit
        // number fail. A 5-character code fails.
        assertTrue(validator.isBothValid("13912345678", "123456"));
        assertFalse(validator.isBothValid("23912345678", "123456"));
        assertFalse(validator.isBothValid("1391234567", "123456"));
        assertFalse(validator.isBothValid("13912345678", "12345"));
        assertTrue(new PhoneValidator("13912345678").isMobilePhoneValid());
        assertFalse(new PhoneValidator("139123456789").isMobilePhoneValid());
        // isMobile accepts an 11-digit number with an 86 prefix and rejects 16612345678, so it is
        // not just a length check.
        assertTrue(PhoneAccountValidator.isMobile("8613912345678"));
        assertFalse(PhoneAccountValidator.isMobile("16612345678"));
    }

    @Test
    public void resetNeedsStrongEqualPasswords() {
        ResetPswValidator validator = new ResetPswValidator();
        // The two entries must match exactly. "abc12345" fails, "ab1!" fails, and appending two
        // Chinese characters to an otherwise passing password makes it fail.
        assertTrue(validator.isConfirmValid("abc123!x", "abc123!x"));
        assertFalse(validator.isConfirmValid("abc123!x", "abc123!y"));
        assertFalse(validator.isConfirmValid("abc12345", "abc12345"));
        assertFalse(validator.isConfirmValid("ab1!", "ab1!"));
        // A null first password yields false instead of an exception.
        assertFalse(validator.isBothEqualsAndValid(null, "abc123!x"));
        assertFalse(validator.isStrongPassword("abc123!\u4e2d\u6587"));
    }
}

/*
 * Validation checks that read a field's value from the bean, test it against a regular expression,
 * and on a mismatch record the validator's error on that field and return false. The string tests
 * can also be called on their own.
 */
package kr.co.elvora.lib;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.springframework.validation.Errors;
import org.springmodules.validation.commons.FieldChecks;

/**
 * 별도의 Delegate 생성한다.
 */
public class FieldValChecks extends FieldChecks {

    private static final long serialVersionUID = 1L;

    /**
     * 영숫자체크
     */
    public static boolean validateAlphabatNumber(Object bean, ValidatorAction va, Field field, Errors errors) {
        // 필드에서 값을 가져온다.
        String value = extractValue(bean, field);

        // An empty value passes because the pattern uses * and so matches zero characters; "ab12"
        // passes and "ab-12" fails.
        if (!isValidateAlphabatNumber(value)) {
            rejectValue(errors, field, va);
            return false;
        }
        return true;

    }

    /**
     * 숫자 체크
     */
    public static boolean validateNumber(Object bean, ValidatorAction va, Field field, Errors errors) {
        // 필드에서 값을 가져온다.
        String value = extractValue(bean, field);

        if (!isValidateNumber(value)) {
            rejectValue(errors, field, va);
            return false;
        }
        return true;

    }

    /**
     * 영숫자체크
     */
    public static boolean isValidateAlphabatNumber(String value) {
        // Accepts ASCII letters and digits only, so Korean letters and spaces fail.
        String regex = "^[a-zA-Z0-9]*$";
        if (value.matches(regex)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 숫자 체크
     */
    public static boolean isValidateNumber(String value) {
        // Accepts digits only, with no sign, decimal point or comma, so "-1" and "1,000" fail.
        String regex = "^[0-9]*$";
        if (value.matches(regex)) {
            return true;
        } else {
            return false;
        }
    }
}

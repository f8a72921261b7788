/*
 * Validates a two-property form with Commons Validator rules through Spring Modules' bean
 * validator, using the definitions in the classpath files validator-rules.xml and
 * validator-form.xml. Letter-and-digit and digit-only values must pass, and so must empty ones. A
 * hyphen in code and a letter in count must each give exactly one field error carrying its rule's
 * message key.
 */
package kr.co.elvora.lib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Errors;
import org.springmodules.validation.commons.DefaultBeanValidator;
import org.springmodules.validation.commons.DefaultValidatorFactory;

public class FieldValChecksTest {

	/**
	 * Public and static with getters, because the validator reads the values through bean
	 * properties.
	 */
	public static class SampleForm {
		private final String code;
		private final String count;

		SampleForm(String code, String count) {
			this.code = code;
			this.count = count;
		}

		public String getCode() {
			return code;
		}

		public String getCount() {
			return count;
		}
	}

	private Errors validate(String code, String count) throws Exception {
		DefaultValidatorFactory factory = new DefaultValidatorFactory();
		factory.setValidationConfigLocations(new Resource[] { new ClassPathResource("validator-rules.xml"), new ClassPathResource("validator-form.xml") });
		// Outside a Spring context nothing calls this initializing step, so it must run by hand
		// before the factory is given to the validator.
		factory.afterPropertiesSet();
		DefaultBeanValidator validator = new DefaultBeanValidator();
		validator.setValidatorFactory(factory);
		SampleForm form = new SampleForm(code, count);
		Errors errors = new BeanPropertyBindingResult(form, "sampleForm");
		validator.validate(form, errors);
		return errors;
	}

	@Test
	public void shippedRulesRejectOnlyWhatTheyDescribe() throws Exception {
		assertEquals(0, validate("abC12", "0123").getErrorCount());
		// Empty values pass, which shows that these rules check format only when a value is
		// present.
		assertEquals(0, validate("", "").getErrorCount());

		Errors errors = validate("ab-1", "12a");
		assertEquals(2, errors.getErrorCount());
		// The codes are the message keys spelled as the rule files define them.
		assertEquals("errors.alphabatNumber", errors.getFieldError("code").getCode());
		assertEquals("errors.number", errors.getFieldError("count").getCode());
	}
}

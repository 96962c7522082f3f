package formatting

import java.text.Normalizer

/** The text the input reports to React: one Unicode normalization form, so equal text compares equal. */
object TextNormalizer {
  data class Options(val form: Normalizer.Form = Normalizer.Form.NFC)

  fun normalize(text: String, options: Options): String = Normalizer.normalize(text, options.form)
}

/*
 * Converts MainModel to and from a JSON object with Moshi. Reading matches each key against a
 * fixed name table, decodes the value with the adapter for its type, and records in a bitmask
 * which defaulted parameters were present. If all three defaulted parameters arrived, the normal
 * constructor is called. Otherwise the synthetic defaults constructor is found by reflection,
 * cached, and called with the mask so the missing fields take their declared defaults. Writing
 * emits all five keys in a fixed order.
 */
package ru.cyvolor.homemedkit.network.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated adapter for [MainModel] model.
 */
public class MainModelJsonAdapter(moshi: Moshi) : JsonAdapter<MainModel>() {
  /**
   * The position of each name here is the index selectName returns, so it must match the 0 to 4
   * branches in fromJson; names not in the table give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "codeFounded",
      "checkResult",
      "category",
      "cis",
      "drugsData")

  /**
   * Both boolean fields share this adapter.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "codeFounded")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "category")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cis")

  private val drugsDataAdapter: JsonAdapter<DrugsData> = moshi.adapter(DrugsData::class.java,
      emptySet(), "drugsData")

  /**
   * Caches the reflected defaults constructor so the lookup is not repeated on later reads.
   */
  @Volatile
  private var constructorRef: Constructor<MainModel>? = null

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("MainModel").append(')')
  }

  public override fun fromJson(reader: JsonReader): MainModel {
    var codeFounded: Boolean? = null
    var checkResult: Boolean? = null
    var category: String? = null
    var cis: String? = null
    var drugsData: DrugsData? = null
    // Starts with every bit set. Each defaulted parameter that is read clears its own bit: bit 2
    // for category, bit 3 for cis, bit 4 for drugsData. A repeated key is decoded again, and its
    // later value replaces the earlier one.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          codeFounded = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("codeFounded", "codeFounded", reader)
        }
        1 -> {
          checkResult = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("checkResult", "checkResult", reader)
        }
        2 -> {
          // An explicit JSON null is kept as null and still clears the bit, so the default "" is
          // not applied in that case.
          category = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          cis = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("cis", "cis", reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          drugsData = drugsDataAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("drugsData", "drugsData", reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFE3 means bits 2 to 4 are all clear. If category is absent, bit 2 stays set, the mask
    // is 0xFFFFFFE7, and the reflective branch fills category with "".
    if (mask0 == 0xFFFFFFE3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MainModel(
          codeFounded = codeFounded ?: throw Util.missingProperty("codeFounded", "codeFounded",
              reader),
          checkResult = checkResult ?: throw Util.missingProperty("checkResult", "checkResult",
              reader),
          category = category,
          cis = cis as String,
          drugsData = drugsData as DrugsData
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (the arguments array matches the
      // constructor's signature in order and type, except that all primitives are boxed, and
      // then it's trailed by
      // a primitive int for the defaults bitmask and a reference for the
      // DefaultConstructorMarker)
      @Suppress("UNCHECKED_CAST", "ReflectionCast")
      val localConstructor: Constructor<MainModel> = this.constructorRef ?:
          MainModel::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
              DrugsData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // A missing codeFounded or checkResult throws before construction. Null placeholders for
      // absent fields are replaced by their defaults because their bits are still set in mask0.
      return localConstructor.newInstance(
          codeFounded ?: throw Util.missingProperty("codeFounded", "codeFounded", reader),
          checkResult ?: throw Util.missingProperty("checkResult", "checkResult", reader),
          category,
          cis,
          drugsData,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: MainModel?): Unit {
    if (value_ == null) {
      // A null model cannot be written directly; the message points to nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All five keys are always written, including category when it is null.
    writer.beginObject()
    writer.name("codeFounded")
    booleanAdapter.toJson(writer, value_.codeFounded)
    writer.name("checkResult")
    booleanAdapter.toJson(writer, value_.checkResult)
    writer.name("category")
    nullableStringAdapter.toJson(writer, value_.category)
    writer.name("cis")
    stringAdapter.toJson(writer, value_.cis)
    writer.name("drugsData")
    drugsDataAdapter.toJson(writer, value_.drugsData)
    writer.endObject()
  }
}

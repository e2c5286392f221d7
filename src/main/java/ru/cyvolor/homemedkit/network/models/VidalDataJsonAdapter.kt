package ru.cyvolor.homemedkit.network.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated adapter for [VidalData] model.
 */
public class VidalDataJsonAdapter(moshi: Moshi) : JsonAdapter<VidalData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phKinetics", "images")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "phKinetics")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "images")

  @Volatile
  private var constructorRef: Constructor<VidalData>? = null

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("VidalData").append(')')
  }

  public override fun fromJson(reader: JsonReader): VidalData {
    var phKinetics: String? = null
    var images: List<String>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          phKinetics = nullableStringAdapter.fromJson(reader)
          // phKinetics is parameter 0, so clearing bit 0 marks it as supplied, even as JSON null.
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          images = nullableListOfStringAdapter.fromJson(reader)
          // images is parameter 1, so clearing bit 1 marks it as supplied.
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFFC is -1 with bits 0 and 1 cleared, so both keys were present and no defaults apply.
    if (mask0 == 0xFFFFFFFC.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return VidalData(
          phKinetics = phKinetics,
          images = images
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (the arguments array matches the
      // constructor's signature in order and type, except that all primitives are boxed, and
      // then it's trailed by
      // a primitive int for the defaults bitmask and a reference for the
      // DefaultConstructorMarker)
      @Suppress("UNCHECKED_CAST", "ReflectionCast")
      val localConstructor: Constructor<VidalData> = this.constructorRef ?:
          VidalData::class.java.getDeclaredConstructor(String::class.java,
              List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // A still-set bit makes the constructor use that field's default. For example, with images
      // absent, the mask is 0xFFFFFFFE and images becomes an empty list.
      return localConstructor.newInstance(
          phKinetics,
          images,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: VidalData?): Unit {
    // Null is refused rather than written, so nullable output needs a wrapped adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phKinetics")
    nullableStringAdapter.toJson(writer, value_.phKinetics)
    writer.name("images")
    nullableListOfStringAdapter.toJson(writer, value_.images)
    writer.endObject()
  }
}

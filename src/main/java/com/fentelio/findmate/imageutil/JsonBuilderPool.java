/*
 * Writes flat JSON objects as strings through reusable JsonBuilder instances. obtain takes one
 * from pool and calls begin, which writes the opening brace; each put method adds one key and
 * value, with writeKey placing the comma between pairs; build closes the object, returns the text
 * and passes the builder to pool.a. A builder must not be used after build, and its a() override
 * sets the first-key flag back to true.
 */
package com.fentelio.findmate.imageutil;

import com.badlogic.gdx.utils.af;
import com.badlogic.gdx.utils.w;

import java.util.Arrays;

import org.json.JSONObject;

public final class JsonBuilderPool {
   private static JsonBuilderPool instance = new JsonBuilderPool();
   private int created = 0;
   private final w<JsonBuilderPool.JsonBuilder> pool = new w<JsonBuilderPool.JsonBuilder>() {
      @Override
      protected final JsonBuilderPool.JsonBuilder a() {
         // Counts the builders made by this factory method.
         ++JsonBuilderPool.this.created;
         return JsonBuilderPool.this.new JsonBuilder();
      }
   };

   public static JsonBuilderPool getInstance() {
      return instance;
   }

   private JsonBuilderPool() {
   }

   public static String quote(String input) {
      return JSONObject.quote(input);
   }

   public final JsonBuilderPool.JsonBuilder obtain() {
      return this.pool.b().begin();
   }

   public final class JsonBuilder implements w.a {
      final af builder = new af();
      /**
       * True until the first key of the current object is written, so the comma goes only between
       * pairs.
       */
      private boolean first = true;

      JsonBuilder() {
      }

      final JsonBuilderPool.JsonBuilder begin() {
         this.builder.a(0);
         this.builder.a("{");
         return this;
      }

      public final af writeKey(String key) {
         if (!this.first) {
            this.builder.a(",");
         }

         this.first = false;
         af out = this.builder;
         out.a("\"");
         out.a(key);
         out.a("\"");
         out.a(":");
         return out;
      }

      public final JsonBuilderPool.JsonBuilder putString(String key, String value) {
         this.writeKey(key).a(JsonBuilderPool.quote(value));
         return this;
      }

      public final JsonBuilderPool.JsonBuilder putRaw(String key, String value) {
         // value is written verbatim, so it must already be valid JSON, such as the result of
         // another builder's build().
         this.writeKey(key).a(value);
         return this;
      }

      // numbers are written as quoted strings
      public final JsonBuilderPool.JsonBuilder putLong(String key, long value) {
         af out = this.writeKey(key);
         out.a("\"");
         out.a(value).a("\"");
         return this;
      }

      public final JsonBuilderPool.JsonBuilder putInt(String key, int value) {
         af out = this.writeKey(key);
         out.a("\"");
         out.b(value).a("\"");
         return this;
      }

      public final JsonBuilderPool.JsonBuilder putDouble(String key, double value) {
         af out = this.writeKey(key);
         out.a("\"");
         out.a(value).a("\"");
         return this;
      }

      /**
       * Each element of the caller's array is replaced by its quoted form, so the array is changed
       * in place; Arrays.toString then joins them as ["a", "b"].
       */
      public final JsonBuilderPool.JsonBuilder putStringArray(String key, String[] arr) {
         for(int index = 0; index < arr.length; ++index) {
            arr[index] = JsonBuilderPool.quote(arr[index]);
         }

         this.writeKey(key).a(Arrays.toString(arr));
         return this;
      }

      public final String build() {
         this.builder.a("}");
         String res = this.builder.toString();
         JsonBuilderPool.this.pool.a(this);
         return res;
      }

      @Override
      public final void a() {
         this.first = true;
         this.builder.a(0);
      }
   }
}

/*
 * Registers a Lua library under the name given as argument 1 with a single function, isEnabled. It
 * reads the Android system property debug.draderex.debugmode by reflection and returns it to Lua
 * as a boolean, giving false when the property is absent or the lookup fails.
 */
package plugin.tpndebugmode;

import android.util.Log;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.lang.reflect.Method;

public class LuaLoader implements JavaFunction {
	@Override
	public int invoke(LuaState L) {
		String libName = L.checkString(1);

		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{
			new isEnabledFunction()
		};
		L.register(libName, luaFunctions);
		return 1;
	}

	private class isEnabledFunction implements NamedJavaFunction {
		@Override
		public int invoke(LuaState state) {
			boolean draderexDebug = false;
			try {
				// The reflective call means any failure, such as the class or method not being
				// found, lands in the catch below, and the result stays at its default of false.
				Class<?> systemProperties = Class.forName("android.os.SystemProperties");
		        Method get = systemProperties.getMethod("getBoolean", String.class, boolean.class);
		        draderexDebug = (Boolean) get.invoke(null, "debug.draderex.debugmode", false);
			}
			catch (Exception e) {
				Log.w("Corona", "Failed getting system property: " + e.toString());
			}

			state.pushBoolean(draderexDebug);

			return 1;
		}

		@Override
		public String getName() {
			return "isEnabled";
		}
	}
}

/*
 * Looks up a declared method by name and parameter types, calling Class.getDeclaredMethod directly
 * below API 28 and through a reflected getDeclaredMethod from 28 on.
 */
package app.network

import android.os.Build
import java.lang.reflect.Method

object ReflectionUtil {
    @Throws(NoSuchMethodException::class)
    fun getDeclaredMethodCompat(
        clazz: Class<*>,
        methodName: String,
        vararg parameterTypes: Class<*>?
    ): Method {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return clazz.getDeclaredMethod(methodName, *parameterTypes)
        }
        return invokeGetDeclaredMethod(clazz, methodName, *parameterTypes)
    }

    // Android 9(SDK 28)及之后版本，只能用反射拿方法
    @Throws(NoSuchMethodException::class)
    fun invokeGetDeclaredMethod(
        clazz: Class<*>,
        methodName: String,
        vararg parameterTypes: Class<*>?
    ): Method {
        val getDeclaredMethodMethod = Class::class.java.getDeclaredMethod(
            "getDeclaredMethod", String::class.java, arrayOf<Class<*>>().javaClass
        )
        // The vararg array is passed unspread, as the single Class[] argument, with clazz as the
        // receiver.
        return getDeclaredMethodMethod.invoke(clazz, methodName, parameterTypes) as Method
    }
}

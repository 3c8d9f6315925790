package jvc.util;

import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

/**
 * Java反射辅助工具类
 * 
 */
public final class ReflectUtils
{
	private ReflectUtils()
	{}

	/**
	 * 根据类的完全限定名获取Class类型
	 */
	public static Class<?> forName(String className)
	{
		try
		{
			// Tries the thread context class loader first, then falls back to Class.forName; null
			// means the class was not found by either.
			ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
			if (null != classLoader)
				return classLoader.loadClass(className);
			return Class.forName(className);
		}
		catch (Exception ex)
		{
			// Ignore
		}
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			return null;
		}
	}

	/**
	 * 创建类的一个实例对象
	 * 
	 * @param clazz
	 *            目标类型
	 * @param paramTypes
	 *            构造器的参数类型
	 * @param params
	 *            构造器的参数列表
	 * @return 对象实例
	 */
	public static Object newInstance(Class<?> clazz, Class<?>[] paramTypes, Object[] params)
	{
		try
		{
			// Any failure, including a missing constructor or an exception thrown inside it,
			// yields null.
			return clazz.getConstructor(paramTypes).newInstance(params);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * 创建类的一个实例对象
	 * 
	 * @param clazz
	 *            目标类型
	 * @return 对象实例
	 */
	public static Object newInstance(Class<?> clazz)
	{
		try
		{
			return clazz.newInstance();
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * 执行自定义的方法
	 * 
	 * @param methodName
	 *            方法名称
	 * @param paramTypes
	 *            方法的参数类型
	 * @param params
	 *            方法的参数列表
	 * @return 方法返回的结果值
	 */
	public static Object invoke(Object ob, String methodName, Class<?>[] paramTypes, Object[] params)
	{
		try
		{
			// getDeclaredMethod sees only methods declared on the object's own class, not
			// inherited ones, so an inherited method gives null, and so does any invocation
			// failure.
			return ob.getClass().getDeclaredMethod(methodName, paramTypes).invoke(ob, params);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * 执行自定义的无参方法
	 * 
	 * @param methodName
	 *            方法名称
	 * @return 方法返回的结果值
	 */
	public static Object invoke(Object ob, String methodName)
	{
		try
		{
			return ob.getClass().getDeclaredMethod(methodName, null).invoke(ob, null);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * 判断成员及其所属类型是否均为公开
	 * 
	 * @param clazz
	 *            目标类型
	 * @param member
	 *            目标成员
	 */
	public static boolean isPublic(Class<?> clazz, Member member)
	{
		// Both the member and the given class must carry the public modifier.
		return Modifier.isPublic(member.getModifiers()) && Modifier.isPublic(clazz.getModifiers());
	}

	/**
	 * 判断类型是否为抽象类
	 */
	public static boolean isAbstract(Class<?> clazz)
	{
		return Modifier.isAbstract(clazz.getModifiers());
	}

	public static boolean isInterface(Class<?> clazz)
	{
		return Modifier.isInterface(clazz.getModifiers());
	}
}

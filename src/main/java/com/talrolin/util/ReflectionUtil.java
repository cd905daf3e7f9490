/*
 * Reflection shortcuts that resolve classes and classpath resources through the calling thread's
 * context class loader, build objects from a class name, and call public methods by name.
 * Overloads without a loader fetch getClassLoader() and pass it on, so every lookup happens in
 * that loader's scope. Constructor and method lookup use each argument's runtime class as the
 * exact parameter type, so an Integer argument matches only an Integer parameter, not int, Number
 * or Object. The casts to T are unchecked, so a wrong target type surfaces as ClassCastException
 * at the caller's assignment.
 */
package com.talrolin.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;

public class ReflectionUtil
{
	public ReflectionUtil() {
    super();
  }

  public static ClassLoader getClassLoader()
    {return Thread.currentThread().getContextClassLoader();}
	
	public static <T> T newInstance(String clsName) throws 
		ClassNotFoundException,
		InstantiationException,
		IllegalAccessException
	{return newInstance(clsName, getClassLoader());}

  public static <T> T newInstance(String className, Object[] parameters) throws 
	  ClassNotFoundException,
	  IllegalArgumentException,
	  SecurityException,
	  InstantiationException,
	  IllegalAccessException,
	  InvocationTargetException,
	  NoSuchMethodException
	{return newInstance(className, parameters, getClassLoader());}
	
	@SuppressWarnings("unchecked")
  public static <T> T newInstance(String clsName, ClassLoader loader) throws
		ClassNotFoundException,
		InstantiationException,
		IllegalAccessException
	{
    // loadClass does not run static initialisers; Class.newInstance then needs an accessible
    // no-argument constructor.
    Class<?> cls = loader.loadClass(clsName);
    return (T)cls.newInstance();
  }
	
	@SuppressWarnings("unchecked")
  public static <T> T newInstance(String className, Object[] parameters, ClassLoader loader) throws
	  ClassNotFoundException,
	  IllegalArgumentException,
	  SecurityException,
	  InstantiationException,
	  IllegalAccessException,
	  InvocationTargetException,
	  NoSuchMethodException
	{
	  // A null class name yields null instead of an exception.
	  if (className == null)
	    {return null;}
	  Class<?> cls = loader.loadClass(className);
    // parameterTypes stays null when parameters is null or empty; getConstructor treats null as an
    // empty type list, so either case selects the public no-argument constructor.
    Class<?>[] parameterTypes = null;
    if (parameters != null) {
      for (int i = 0; i < parameters.length; i++) {
        if (i == 0) {
          parameterTypes = new Class<?>[parameters.length];
        }
        // E.g. parameters {"a", 5} give types {String, Integer}, which getConstructor must match
        // exactly.
        parameterTypes[i] = parameters[i].getClass();
      }
    }
    Constructor<?> constructor = cls.getConstructor(parameterTypes);
    return (T)constructor.newInstance(parameters);
  }
	
	public static InputStream getResourceAsStream(String name)
	{
	  ClassLoader loader = getClassLoader();
	  return loader.getResourceAsStream(name);
  }
	
	public static Reader getResourceAsReader(String name) throws UnsupportedEncodingException
	{
	  InputStream is = getResourceAsStream(name);
	  if (is == null)
	    {return null;}
	  // Decodes with the platform default charset; the other overload names the charset
	  // explicitly.
	  return new InputStreamReader(is);
	}
	
	public static Reader getResourceAsReader(String name, CharSet charset) throws UnsupportedEncodingException
  {
    InputStream is = getResourceAsStream(name);
    if (is == null)
      {return null;}
    // charset.toString() must yield a charset name InputStreamReader accepts, otherwise
    // UnsupportedEncodingException is thrown.
    return new InputStreamReader(is, charset.toString());
  }
	
	public static URL getResource(String name)
  {
	  ClassLoader loader = getClassLoader();
    return loader.getResource(name);
  }
	
	public static Enumeration<URL> getResources(String name) throws IOException
	{
	  ClassLoader loader = getClassLoader();
	  return loader.getResources(name);
  }
	
	public static Object executeMethod(Object obj, String method, Object[] args) throws  
				IllegalArgumentException, 
				SecurityException,
				IllegalAccessException,
				InvocationTargetException, 
				NoSuchMethodException
  {
    // A null args array, or a null element in it, throws NullPointerException before any lookup.
    Class<?>[] types = new Class<?>[args.length];
    for(int i = 0; i < args.length; i++) {
      types[i] = args[i].getClass();
    }
    return executeMethod(obj, method, args, types);
  }
	
	public static Object executeMethod(Object obj, String method, Object[] args, Class<?>[] types) throws  
				IllegalArgumentException, 
				IllegalAccessException,
				InvocationTargetException, 
				SecurityException,
				NoSuchMethodException
	{
	  // getMethod sees only public methods, inherited ones included; a mismatch throws
	  // NoSuchMethodException, and exceptions from the target arrive wrapped in
	  // InvocationTargetException.
	  Method m = obj.getClass().getMethod(method, types);
		return m.invoke(obj, args);
	}
}

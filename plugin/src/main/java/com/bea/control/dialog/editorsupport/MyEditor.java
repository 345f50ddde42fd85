package com.bea.control.dialog.editorsupport;

import com.bea.control.DynamicTransformation.utils.ResourceUtil;
import com.bea.ide.control.ControlAttribute;
import com.bea.ide.control.ControlBehaviorContext;
import com.bea.ide.control.ControlExtensionInstance;
import com.bea.ide.control.ControlExtensionInterface;
import com.bea.ide.control.ControlMethod;
import com.bea.ide.control.DefaultEditorSupport;
import com.bea.ide.core.MessageSvc;
import com.bea.ide.filesystem.FileSvc;
import com.bea.ide.filesystem.IFile;
import com.bea.ide.lang.java.element.JavaClass;
import com.bea.ide.lang.java.element.JavaComment;
import com.bea.ide.lang.java.element.JavaDocAttribute;
import com.bea.ide.lang.java.element.JavaDocTag;
import com.bea.ide.lang.java.element.JavaMethod;
import com.bea.ide.lang.java.element.JavaVariable;
import com.bea.ide.util.URIUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import workshop.control.editorsupport.util.EditorSupportContextFactory;

/**
 * Used as an Editor for both addition and reconfiguration of Dynamic Transformation Methods (contxts of type ControlMethod)
 * and additional editor panels for Control for Control annotations for Dynamic Transformation only (context Type control extensions).
 */
public class MyEditor extends DefaultEditorSupport {
    /**
     * This field is static, so the class loader is built once and then shared by every MyEditor
     * instance.
     */
    private static ClassLoader _sunToolsLoader; // classloader to load suntools from
    private ClassLoader _classLoader = ClassLoader.getSystemClassLoader();

    public MyEditor() {
        // Callbacks are not editable through this editor, but methods are.
        setBehavior("interface.canEditCallback", Boolean.FALSE);
        setBehavior("interface.canEditMethod", Boolean.TRUE);
    }

   /**
     * Workshop API call to get behaviors. 
     * 
     */
    @Override
    public Object getBehavior(String behaviorName, ControlBehaviorContext context) {
        if (behaviorName.equals("attribute.getEditor")) {
            return findEditor(context);
        }
        return super.getBehavior(behaviorName, context);
    }
    
      /**
     * Finds an attribute editor for any item with the given annotation tags
     * 
     * @param   context   The context to find the editor for
     * @return            The editor component for the attribute
     */
    protected   Object  findEditor( ControlBehaviorContext   context )
    {
        Object      editor = null;
        ControlBehaviorContext attrContext = context;
        String      attrName = context.getName();
        // This cast assumes the incoming context is always a ControlAttribute.
        String      attrValue = ((ControlAttribute) context).getValue();

        // The context is walked upward: first the attribute, then its tag, then the owning method,
        // interface or instance.
        context = context.getParent();
        String      tagName = context.getName();

        context = context.getParent();

        if  ( context instanceof ControlMethod &&
              context instanceof EditorSupportContextFactory.Impl)
        {
            EditorSupportContextFactory.Impl       esc = (EditorSupportContextFactory.Impl) context;
            JavaMethod                             meth = (JavaMethod) esc.getElement();
            
            editor = getEditor( meth, tagName, attrName, attrValue );
        }
        else if ( context instanceof ControlExtensionInterface &&
                  context instanceof EditorSupportContextFactory.Impl)
        {
            EditorSupportContextFactory.Impl       esc = (EditorSupportContextFactory.Impl) context;
            JavaClass                              clazz = (JavaClass) esc.getElement();
            
            editor = getEditor( clazz, tagName, attrName, attrValue );
        }
        else if ( context instanceof ControlExtensionInstance &&
                  context instanceof EditorSupportContextFactory.Impl)
        {
            EditorSupportContextFactory.Impl       esc = (EditorSupportContextFactory.Impl) context;
            JavaVariable                           var = (JavaVariable) esc.getElement();

            editor = getEditor( var, tagName, attrName, attrValue );
        }
        if  ( editor != null )
        {
            return  ( editor );
        }
        else
        {
            // The default editor is looked up for the original attribute context.
            return( super.getBehavior( "attribute.getEditor", attrContext ));
        }
    }
    
    /**
     * Pick the editor we want. For a method we will either return an addition or a reconfiguration tool.
     * 
     * @param method  The method we care about 
     * @param tagName The qualifying annotation name (e.g "jc:xslt")
     * @param attrName The qualifying annotation attribute to query on (e.g "xquery-arg-names")
     * @return the appropriate editor
     */
   
    protected Object getEditor( JavaMethod method, String  tagName, String  attrName, String  attrValue  )
     {
         Object  editor = null;

         // tagName and attrName are the items that the attribute we are editing belong to.
         // The values we care about are:
         // tagName ending in "xquery" or "xslt"
         // attrName = "xquery-arg-names" or "xslt-arg-names" respectively
         if (
             (( tagName.endsWith("xquery")) && ( attrName.equals("xquery-arg-names")))
             ||
             (( tagName.endsWith("xslt")) && ( attrName.equals("xslt-arg-names")))
             )
         {

             String label;
             // The label is "add" only when the method has neither arg-names attribute. If either
             // one is present, it is treated as a reconfiguration.
             if ( (findAttribute(method, "jc:xquery", "xquery-arg-names") == null) &&
                  (findAttribute(method, "jc:xslt", "xslt-arg-names") == null))
             {
                 label = ResourceUtil.getString("add_method");
             }
             else
             {
                 label = ResourceUtil.getString("reconfigure_method");
             }


             editor = getSuntoolsAction2 ( "com.bea.control.dialog.editorsupport.AddTransformationMethodAction",
                                           method, tagName, attrName, label);
         }
         return  ( editor );
    }
   
    /**
     * Pick the editor we want. For the class, we will return an Editor tool for the prologue.
     * 
     * @param clazz  The class we care about 
     * @param tagName The qualifying annotation name (e.g "ddtf")
     * @param attrName The qualifying annotation attribute to query on (e.g "xquery-prologue")
     * @return the appropriate editor
     */
   
    protected Object getEditor( JavaClass clazz, String  tagName, String  attrName, String  attrValue  )
     {
         Object  editor = null;

         // tagName and attrName are the items that the attribute we are editing belong to.
         // The values we care about are:
         // tagName = "ddtf" 
         // attrName = "xquery-prologue"
         if  ( ( tagName.endsWith("ddtf")) && ( attrName.equals("xquery-prologue")) )
         {
              // just return a single line property editor, nothing too fancy.
             editor = new SimpleAttributeEditor(attrValue);
         }
         return  ( editor );
    }
   
    /**
     * Pick the editor we want. For a method variable decl, we do not return any tool.
     * 
     * @param var  The variable we care about 
     * @param tagName The qualifying annotation name (e.g "jc:xslt")
     * @param attrName The qualifying annotation attribute to query on (e.g "xquery-arg-names")
     * @return always null
     */
   
    protected Object getEditor( JavaVariable var, String  tagName, String  attrName, String  attrValue  )
     {
         return null;
         }

      /*
       * getSuntoolsAction2
       *   Call methods in the class specified via the 'actionClass'
       *   parameter.  That class should implement a getInstance method
       *   that returns a MethodEditor action.
       */
    protected Object getSuntoolsAction2(String actionClass, JavaMethod method, String tagName, String attrName, String label) 
    {
        Object result = null;

        // The monitor is the instance, but _sunToolsLoader is static, so two editor instances
        // could each build a loader at the same time.
        synchronized (this) {
            if (_sunToolsLoader == null) {

                // locate the extensions directory that holds the control

                String  sHome;

                // workshop.extensions may list several directories joined by File.pathSeparator.
                // When it is absent, the fallback is the extensions folder under workshop.home.
                if( System.getProperty( "workshop.extensions") != null)
                {
                    sHome = System.getProperty( "workshop.extensions");
                }
                else
                {
                    sHome = new StringBuffer()
                        .append( new File( System.getProperty( "workshop.home")))
                        .append( "/extensions")
                        .toString();
                }

                File   home = null;
                String sControlExt = "ddtf.jar";
                // Each directory is tried in order, first for ddtf.jar and then for an unpacked
                // ddtf directory. If neither is found anywhere, the loop ends with home set to the
                // last directory and sControlExt reset to ddtf.jar.
                String[] array = sHome.split(File.pathSeparator);
                for (int i = 0; i < array.length; i++)
                {
                   home = new File(array[i]);
                
                   File test = new File(home, sControlExt);
                   if ( test.exists()) {
                      break;
                   }

                   sControlExt = "ddtf";
                   test = new File(home, sControlExt);
                   if ( test.exists()) {
                      break;
                   }
                   sControlExt = "ddtf.jar";
                }

                // suntools and the control jars are expected relative to the extensions directory

                File suntools = new File( home, "../lib/suntools.jar"); // lib is one up from extensions
                File control1 = new File(home, sControlExt); // expect control to be directly under extensions directory
                File control2 = new File(home, "control.jar"); // expect control to be directly under extensions directory
                
                try {
                    IFile f = FileSvc.get().getIFile(URIUtil.fromFile(suntools));
                    URL suntoolsUrl = f.getURI().toURL();

                    f = FileSvc.get().getIFile(URIUtil.fromFile(control1));
                    URL control1Url = f.getURI().toURL();

                    f = FileSvc.get().getIFile(URIUtil.fromFile(control2));
                    URL control2Url = f.getURI().toURL();

                    // The search order is suntools first, then control.jar, then the ddtf jar or
                    // directory. A class present in more than one of these is taken from the
                    // earlier one.
                    _sunToolsLoader = new SuntoolsClassLoader( new URL[] { suntoolsUrl, control2Url, control1Url }); // set up for loading
                } catch (MalformedURLException mue) {
                    // On this failure the loader stays null, so the next call tries to build it
                    // again.
                    return null;
                }
            }
        }
        try {
           // The loader is read outside the synchronized block.
           Class  clazz = _sunToolsLoader.loadClass( actionClass);
           // The action class must have a static getInstance method with exactly these five
           // parameter types, because it is invoked with a null target.
           Method getInstance = clazz.getMethod( "getInstance", 
                                                   new Class   []
                                                 { JavaMethod.class,
                                                   String.class,
                                                   String.class,
                                                   String.class,
                                                   ClassLoader.class });
            // The system class loader is passed in as the fifth argument.
            result = getInstance.invoke( null, new Object
                                           [] {method, tagName, attrName, label, _classLoader });
           return result;
        } catch (ClassNotFoundException cnfe) {
            // Fail silently
            MessageSvc.get().debugLog ("Failed to load class " + actionClass );
            return null;
        } catch (NoSuchMethodException nsme) {
            // Fail silently
            MessageSvc.get().debugLog ("No getInstance(method, tagname, attrname, label) method on " + actionClass);
            return null;
        } catch (Exception e) {
            // Fail silently
            MessageSvc.get().debugLog ("Error invoking getInstance method on " + actionClass);
            return null;
        }
    }
    /**
     * @return the JavaDocAttribute item with name attrName on tag tagName on the JavaMethod.
     */
    protected JavaDocAttribute  findAttribute( JavaMethod   method, String tagName, String attrName) 
    {
       // The tag is looked up by suffix, but the attribute must match its name exactly.
       JavaDocTag tag = findTag(tagName, method);
       if (tag == null)
          return null;

       List     l = (List)tag.getChildrenByClass(JavaDocAttribute.class);

       for (int j = 0; j < l.size(); j++)
       {
           JavaDocAttribute     attr = ( JavaDocAttribute ) l.get( j );
           if (attr.getName().equals(attrName))
              return attr;
       }
       return null;
    }
    
    
    // Returns the first tag in the method's doc comment whose name ends with tagName
    protected JavaDocTag    findTag( String tagName, JavaMethod  method)
     {
         List    l = ( List ) method.getChildrenByClass( JavaComment.class);

         if  ( l.size() == 0 )
         {
             return( null );
         }

         // Only the first doc comment on the method is searched. If there is no comment at all,
         // the result is null.
         JavaComment             comment = ( JavaComment ) l.get( 0 );
         l = ( List ) comment.getChildrenByClass( JavaDocTag.class);

         for  ( int   i = 0;   i < l.size();   i ++ )
         {
             JavaDocTag  tag = ( JavaDocTag ) l.get( i );

             if  ( tag.getName().endsWith( tagName ) )
             {
                 return( tag );
             }
         }
         return( null );
    }
}

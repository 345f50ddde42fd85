/*
 * Builds XQuery marshalling plans from Java types and derives validation queries from them.
 * compile resolves an unmarshal plan for the return type and a marshal plan for each argument,
 * then writes them into a byte buffer. It immediately reads that buffer back through loadPlans
 * with the thread's context class loader, so the returned PlanInfo comes from the same format that
 * loadPlans accepts for stored bytes. getValidationInfo then takes a PlanInfo and builds
 * per-argument and return validation queries plus a shared import prologue.
 */
package com.bea.control.DynamicTransformation;

import com.bea.wli.transform.types.ITypeException;
import com.bea.wli.transform.types.ITypeUtils;
import com.bea.wli.transform.types.marshall.ITypeMUPlanInputStream;
import com.bea.wli.transform.types.marshall.ITypeMUPlanOutputStream;
import com.bea.wli.transform.types.marshall.ITypeMarshallPlan;
import com.bea.wli.transform.types.marshall.ITypeUnmarshallPlan;
import com.bea.wli.xquery.XBeanSchemaEntityResolver;
import com.bea.wli.xquery.XQueryXmlValidator;
import com.bea.wlw.runtime.core.util.InternalLogger;
import com.bea.wlw.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class XQueryCompiler
{
    static final Logger _log = new InternalLogger(XQueryCompiler.class.getName());

    public static final PlanInfo compile(String[] queryArgNames, Class[] argTypes, Class returnType) throws IOException, ITypeException
      {
        ITypeUnmarshallPlan returnPlan=null;

        // A null returnType means there is no return value; it is written as the true flag and
        // leaves PlanInfo.returnPlan null.
        if (returnType!=null)
        {
            returnPlan= (ITypeUnmarshallPlan)ITypeUtils.ITYPE_RESOLVER.resolveObject
                                      (returnType, ITypeUtils.ITYPE_UNMARSHAL_BUILDER,null);
        }

        // queryArgNames must have at least argTypes.length entries, because the two arrays are
        // matched by index.
        ITypeMarshallPlan[] argPlans= new ITypeMarshallPlan[argTypes.length];

        for (int i=0; i<argTypes.length; i++)
        {
            argPlans[i]=(ITypeMarshallPlan)ITypeUtils.ITYPE_RESOLVER.resolveObject
                        (argTypes[i], ITypeUtils.ITYPE_MARSHAL_BUILDER,null);
        }


        ByteArrayOutputStream baos= new ByteArrayOutputStream();
        ITypeMUPlanOutputStream pos= new ITypeMUPlanOutputStream(baos);

        if (returnPlan!=null)
        {
            // The layout is a boolean flag (true for no return), then the return plan if there is
            // one, the argument count, and for each argument its name and plan; loadPlans reads in
            // exactly this order. For example, two arguments and no return type write true, 2,
            // name0, plan0, name1, plan1.
            pos.writeBoolean(false);
            pos.writePlan(returnPlan);
        } else
            {
                pos.writeBoolean(true);
            }


        pos.writeInt(argTypes.length);

        for (int i=0; i<argTypes.length; i++)
        {
            pos.writeUTF(queryArgNames[i]);
            // reset is called before each argument plan, and loadPlans calls it at the same point,
            // which keeps the writer's and reader's call sequences matched.
            pos.reset();
            pos.writePlan(argPlans[i]);
        }

        pos.flush();

        return loadPlans(baos.toByteArray(), Thread.currentThread().getContextClassLoader());

      }


    public static PlanInfo loadPlans(byte[] compiledPlans, ClassLoader loader) throws IOException, ITypeException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(compiledPlans);

        ITypeMUPlanInputStream pis = new ITypeMUPlanInputStream(bais, loader);

        PlanInfo info = new PlanInfo();

        boolean retVoid = pis.readBoolean();
        if (!retVoid)
        {
            info.returnPlan = pis.loadUPlan();
        }

        int i, size;
        size = pis.readInt();
        info.argNames = new String[size];
        info.argPlans = new ITypeMarshallPlan[size];
        for (i = 0; i < size; i++)
        {
            info.argNames[i] = pis.readUTF();
            pis.reset();
            info.argPlans[i] = pis.loadMPlan();
        }

        return info;
    }

    /**
     * Takes the PlanInfo object and returns validation info for the args.
     */
     public static ValidationInfo getValidationInfo(PlanInfo planInfo, String[] validateParams, boolean validateReturn)
     {
         ValidationInfo valInfo= new ValidationInfo();

         // This map is passed to every getValidationQuery call and only afterwards to
         // getValidationPrologue, so the prologue is built once all queries are done.
         HashMap importMap= new HashMap();

         String ns, systemId;

         // validateReturn needs a non-null returnPlan, which compile does not provide for a null
         // return type.
         if (validateReturn)
         {
             ns= planInfo.returnPlan.getNamespace();
             systemId= planInfo.returnPlan.getSchemaSystemId();
             systemId= XBeanSchemaEntityResolver.getSystemId(systemId);
             valInfo.returnValidateXQuery= XQueryXmlValidator.getValidationQuery(ns, systemId, importMap);
         }

         // validateParams must not be null; names that match no argument are ignored, and
         // duplicate names collapse in the set.
         HashSet paramsSet= new HashSet(Arrays.asList(validateParams));

         // The array is sized to cover all arguments, and the entries for arguments that were not
         // listed stay null.
         valInfo.argsValidateXQuery= new String[planInfo.argNames.length];

         for (int i=0; i<planInfo.argNames.length; i++)
         {
             if (paramsSet.contains(planInfo.argNames[i]))
             {
                 ns= planInfo.argPlans[i].getNamespace();
                 systemId= planInfo.argPlans[i].getSchemaSystemId();
                 systemId= XBeanSchemaEntityResolver.getSystemId(systemId);
                 valInfo.argsValidateXQuery[i]= XQueryXmlValidator.getValidationQuery(ns, systemId, importMap);
             }
         }

         valInfo.imports=  XQueryXmlValidator.getValidationPrologue(importMap);

         return valInfo;

     }

    private static void debug(String msg)
    {
        System.out.println(msg);
    }

    public static class PlanInfo
    {
        /**
         * argNames and argPlans are parallel arrays indexed by argument position.
         */
        public String[] argNames;
        public ITypeMarshallPlan[] argPlans;
        public ITypeUnmarshallPlan returnPlan;
    }

    public static class ValidationInfo
    {
        public String imports;
        public String[] argsValidateXQuery;
        public String returnValidateXQuery;
    }
}

/*
 * Prepares an XQuery once and then runs it once per call. createXQueryExecutor builds a prologue
 * from the validation imports and the caller's prologue, and opens a connection that loads it. The
 * private constructor then prepares the statement, binds any unbound external functions, types the
 * external variables and compiles the query. execute works on a clone of that statement for each
 * call: it marshals the matching arguments, optionally validates the inputs and the result, and
 * unmarshals the result through the return plan. The argument token sources bound during a call
 * are closed in its finally block, whatever the outcome.
 */
package com.bea.control.DynamicTransformation;

import com.bea.transform.TransformException;
import com.bea.wli.transform.types.ITypeException;
import com.bea.wli.transform.types.marshall.iterators.NullTokenSource;
import com.bea.wli.xquery.XBeanSchemaEntityResolver;
import com.bea.wli.xquery.XQueryException;
import com.bea.wli.xquery.XQueryXmlValidator;
import com.bea.wli.xquery.util.NoNamespaceSchemaLocationFilter;
import com.bea.wlw.runtime.core.util.InternalLogger;
import com.bea.wlw.util.Logger;
import com.bea.wlxt.nestedexception.NestedException;
import com.bea.xquery.exceptions.XQRLException;
import com.bea.xquery.iterators.TokenSourceWrapperIterator;
import com.bea.xquery.tokens.QNameToken;
import com.bea.xquery.types.XQueryType;
import com.bea.xquery.xdbc.Connection;
import com.bea.xquery.xdbc.DriverManager;
import com.bea.xquery.xdbc.PreparedStatement;
import com.bea.xquery.xdbc.iterators.TokenIterator;
import com.bea.xquery.xdbc.iterators.TokenSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.xml.sax.EntityResolver;

public class XQueryExecutor
{

    private static void debug(String message)
    {
        System.out.println(message);
    }
    
   
    /**
     * Execute the XQuery query asociated with this executor
     * @throws XQRLException,TransformException 
     */
    public Object execute(Object[] args) throws XQRLException,TransformException
    {
        // Stays null when there is no return plan, so execute then returns null.
        Object retval = null;
        // Collects every source that gets bound, so the finally block can close it even when a
        // later step throws.
        ArrayList tokeniters = new ArrayList();
        try
        {
          // Variables are bound on a clone rather than on _ps, leaving the compiled statement as
          // the constructor built it.
          PreparedStatement ps = _ps.cloneStatement();
                  
          // args is read in step with argNames, so it needs at least argNames.length entries. An
          // argument whose name the query does not declare as external is skipped. For example,
          // with argNames {"a","b"} and only $b declared, only args[1] is marshalled.
          for (int argIndex=0; argIndex<_planInfo.argNames.length; argIndex++)
          {
              String varName = "$" + _planInfo.argNames[argIndex];
              if (_externalVariables.contains(varName))
              {
                  XQueryType xQueryType = _planInfo.argPlans[argIndex].getXqueryType();
                  
                  TokenSource marshall = null;
                  
                  // A null argument is sent to the query as a NullTokenSource and is never passed
                  // to the marshall plan.
                  if (args[argIndex] == null)
                  {
                     marshall = new NullTokenSource();
                  } 
                  else 
                  {
                     marshall = _planInfo.argPlans[argIndex].marshall(args[argIndex]);
                  }
                  
                  TokenSource source = new TokenSourceWrapperIterator(_conn.getContext(), marshall);
                  // An argument is validated only when validation info exists and holds an entry
                  // at this index. The source this returns replaces the original, and that
                  // replacement is what gets bound and later closed.
                  if (_valInfo != null && _valInfo.argsValidateXQuery[argIndex] != null)
                  {
                      source = XQueryXmlValidator.validate(_conn, _valInfo.argsValidateXQuery[argIndex], xQueryType, source);
                  }
                  
                  tokeniters.add(source);
                  ps.setComplex(varName, (TokenIterator)source);
              }
          }
          
          Object result = ps.executeQuery();
          if (_valInfo != null && _valInfo.returnValidateXQuery != null)
          {
              // The result is validated as any element; the validated source then replaces the raw
              // query result.
              result = XQueryXmlValidator.validate(_conn, _valInfo.returnValidateXQuery, XQueryType.ANYELEMENT, (TokenSource)result);
              // When the return plan has no namespace, the validated result is also wrapped in a
              // NoNamespaceSchemaLocationFilter.
              if (_planInfo.returnPlan.getNamespace() == null)
              {
                  result = new NoNamespaceSchemaLocationFilter(_conn.getContext(), (TokenIterator)result);
              }
          }
          retval = _planInfo.returnPlan == null ? null : _planInfo.returnPlan.unmarshall((TokenIterator)result);
          
        }
        catch (TransformException tme)
        {
           throw tme;
        }
        catch (XQRLException xqrle)
        {
            xqrle.printStackTrace();
            // A failure caused by a NestedException becomes a TransformException with code 100 and
            // the cause's message. Any other XQRLException is rethrown as it is.
            Throwable tempException =  xqrle.getCause();
            if(tempException instanceof NestedException){
               throw new TransformException(100, tempException.getMessage(), tempException);
            }
            else{
              throw xqrle;
            }
        }
        catch (Exception e)
        {
           // Any other failure is logged and wrapped in a TransformException with code 900.
           LOG.error("Error in XQueryExecutor execution",e);
           throw new TransformException(900, e);
        }
        finally
        {
            for (int i = 0; i < tokeniters.size(); i++)
            {
                try
                {
                    // A failure to close one source is ignored, so the remaining sources are still
                    // closed.
                    TokenSource ts = (TokenSource)tokeniters.get(i);
                    ts.close();
                }
                catch (XQRLException ignored) {}
            }
        }
        return retval;
    }

    /**
     * Create an XQueryExecutor from a set of parameters
     * 
     * @param prologue  XQuery prologue (imports)
     * @param xquery  XQuery string
     * @param planInfo  PlanInfo
     * @param validateArgs arguments to be validated
     * @param validateReturn true to validate results
     * @param externalFunctionsHandler external handler to add external functions to query
     * @return XQueryExecutor
     *
     */
    public static XQueryExecutor createXQueryExecutor(String prologue, 
                                                      String xquery,
                                                      XQueryCompiler.PlanInfo planInfo,
                                                      String [] validateArgs,
                                                      boolean validateReturn,
                                                      Class externalFunctionsHandler)
        throws IOException, ITypeException, XQRLException,TransformException
    {
      // validation
      XQueryCompiler.ValidationInfo valInfo = XQueryCompiler.getValidationInfo(planInfo, validateArgs, validateReturn);

      // Validation imports come first and the caller's prologue after them. If both are absent the
      // string is empty, and getConnection then loads no prologue.
      StringBuffer finalPrologue = new StringBuffer();
      if (valInfo != null && valInfo.imports != null)
      {
          finalPrologue.append(valInfo.imports);
      }
      if (prologue != null) 
      {
         finalPrologue.append(prologue);
      }
      Connection conn = getConnection(finalPrologue.toString());
      
      return new XQueryExecutor(conn, xquery,planInfo,valInfo,externalFunctionsHandler);
          
    }

    /**
     * Steps run in a fixed order: prepare, bind external functions, set the variable types,
     * compile. The types are set before compileQuery is called.
     */
    private XQueryExecutor(Connection conn,
                           String xquery,
                           XQueryCompiler.PlanInfo planInfo,
                           XQueryCompiler.ValidationInfo valInfo,
                           Class externalFunctionsHandler)
    throws XQRLException,TransformException
    {
      _planInfo=planInfo;
      _valInfo=valInfo;
      _externalFunctionsHandler=externalFunctionsHandler;
      _conn=conn;
      _xquery=xquery;
      try
      {
          _ps = _conn.prepareStatement(_xquery);
          // With a handler class, each unbound external function is bound to that class's name.
          // Without one, they are left unbound.
          if (_externalFunctionsHandler != null)
          {
              Set unboundExternalFns = _ps.getUnboundExternalFunctions();
              for (Iterator i = unboundExternalFns.iterator(); i.hasNext();)
              {
                  QNameToken qNameToken = (QNameToken)i.next();
                  String funcName = qNameToken.getName().getValue();
                  _ps.bindExternalFunction(funcName, _externalFunctionsHandler.getName());
              }
          }
          // bind arguments
          _externalVariables = _ps.getExternalVariableNames();
          // Uses the same "$"+name matching as execute, so only declared external variables
          // receive the type from their argument plan.
          for (int i = 0; i < _planInfo.argNames.length; i++)
          {
              String varName = "$" + _planInfo.argNames[i];
              if (_externalVariables.contains(varName))
              {
                  _ps.setVariableType(varName, _planInfo.argPlans[i].getXqueryType());
              }
          }
          _ps.compileQuery();
      }
      catch(TransformException te){
         throw te;
      }
      catch (XQRLException xqrle)
      {
        throw xqrle;
      }
      catch (Exception e)
      {
         // Failures other than TransformException and XQRLException are logged and wrapped in a
         // TransformException with code 900.
         LOG.error("Error in XQueryExecutor constructor",e);
         throw new TransformException(900, e);
      }
    }

    
    XQueryCompiler.PlanInfo _planInfo;
    XQueryCompiler.ValidationInfo _valInfo;
    private Class _externalFunctionsHandler;
    private Connection _conn;
    private PreparedStatement _ps;
    String _xquery;
    /**
     * Names of the query's external variables, with their "$" prefix, read once at construction
     * and checked on every execute.
     */
    Set _externalVariables;

    private static final Logger LOG = new InternalLogger(XQueryExecutor.class.getName());


    private static Connection getConnection(String prologue)
        throws XQRLException, ITypeException
    {
        // Every executor gets its own connection, and that connection is given the shared entity
        // resolver.
        Connection conn = DriverManager.getConnection();
        conn.setEntityResolver(ENTITY_RESOLVER);
        if (prologue != null && prologue.length() > 0)
        {
            try
            {
                // Failures other than XQRLException raised while loading the prologue are reported
                // as an XQueryException with LD_INVALID_PROLOGUE.
                conn.loadPrologue(prologue);
            }
            catch (XQRLException xqrle)
            {
                throw xqrle;
            }
            catch (Exception e)
            {
                throw new XQueryException(XQueryException.LD_INVALID_PROLOGUE, e);
            }
        }
        return conn;
    }

    /**
     * A single resolver instance is shared by all connections that getConnection opens.
     */
    private static final EntityResolver ENTITY_RESOLVER = new XBeanSchemaEntityResolver();

}

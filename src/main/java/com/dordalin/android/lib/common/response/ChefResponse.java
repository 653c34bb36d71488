package com.dordalin.common.response;

import android.content.Context;
import android.os.Parcelable;

import com.dordalin.common.data.ErrorData;
import com.dordalin.common.data.HeadData;
import com.dordalin.common.data.IResponseData;
import com.dordalin.common.util.DordalinException;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;

import java.io.IOException;
import java.io.StringReader;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the body and statuses when built. parse() then runs SAX with this as handler and passes
 * each recognised subtree to one IResponseData at a time.
 */
public class ChefResponse extends DefaultHandler {

	private static final String TAG = "ChefResponse";
	protected Context	mContext	= null;
	protected int 		mHttpStatus = 0;
	protected int 		mChefStatus	= 0;
	protected String 	mContent 	= null;
	protected HeadData 	mHead 		= null;
	protected ErrorData	mErrors 	= null;
	private   Stack<String>path  	= new Stack<String>();
	private	  IResponseData	mCurrentEntity	= null;
	private   Integer mCurrentEntityDepth	= null;
	
	
	/**
	 * A null response leaves both statuses at 0 and mContent null; ErrorResponse relies on this
	 * and sets the statuses itself.
	 */
	public ChefResponse(HttpResponse response) {
		if (response != null) {
			mContext = DordalinApp.getApp();	
			
			try {
				// If reading fails, mContent stays null and a later parse() throws
				// DordalinException.
				this.mContent = EntityUtils.toString(response.getEntity());
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			this.mHttpStatus = response.getStatusLine().getStatusCode(); 
			
			// The chef status header is read only for HTTP 200; otherwise mChefStatus stays 0 and
			// isChefValid() is false.
			if (isHttpValid()) {
				
				Header chefHeader = response.getFirstHeader(mContext.getString(R.string.chefStatus));
				String chefResults = (chefHeader != null) ? chefHeader.getValue() : null;
				if (chefResults != null) {
					// The header must hold a decimal integer; anything else throws
					// NumberFormatException out of the constructor.
					this.mChefStatus = (new Integer(chefResults)).intValue();
				}
				else {
					this.mChefStatus = 0;
				}
			}
		}
	}
	
	public int 			getHttpStatus() 	{ return this.mHttpStatus; 	}
	public int 			getChefStatus() 	{ return this.mChefStatus; 	}

	/**
	 * Only exactly 200 counts, so 201 or 204 are not valid.
	 */
	public Boolean 		isHttpValid() 		{ return (mHttpStatus == 200) ? true : false; }
	public Boolean 		isChefValid() 		{ return (mChefStatus == 200) ? true : false; }
	public Boolean 		isValid() 			{ return (isHttpValid() && isChefValid()) ? true : false; }
	public HeadData		getHead()			{ return this.mHead; }
	public ErrorData	getErrros()			{ return this.mErrors; }
	public Parcelable   getData() 			{ return null; }
	
	public void parse () throws DordalinException {
		try {
			// Get our SAX parser factory
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
   
            // Get the XMLReader of the SAXParser we created
            XMLReader xr = sp.getXMLReader(); 
   
            // Apply this handler as the ContentHandler of the XML-Reader
            xr.setContentHandler(this);
            
            // External entities are never loaded
            xr.setEntityResolver(new EntityResolver() {
            	@Override
            	public InputSource resolveEntity(String publicId, String systemId) {
            		// Every external entity resolves to empty input, so nothing is fetched while
            		// parsing.
            		return new InputSource(new StringReader(""));
            	}
            });
            
            // Create the proper object and let the Handler parse it
            xr.parse(new InputSource(new StringReader(this.mContent)));
				
		} catch (Exception ex){
			// Any failure, including a null mContent, becomes a DordalinException; the cause's
			// message is appended with no separator.
			throw new DordalinException("xml parsing error" + ex.getMessage());
		}
	}
	
	/**
	 * Methods for identifying new entities that are being added to the tree. The IResponseData
	 * specific class will be parsing the rest of the tree until its element ends.
	 */
	protected void startNewEntity(IResponseData entity) {
		// Recorded before this element's name is pushed, so it equals the path size again once
		// that element is popped.
		mCurrentEntity = entity;
		mCurrentEntityDepth = path.size();
	}
	
	protected void endEntity() {
		mCurrentEntity = null;
		// Set to 0, not null; endElement checks mCurrentEntity first, so the value is not used
		// while no entity is active.
		mCurrentEntityDepth = 0;
	}
	
	/**
	 * Called when the Document starts being processed.
	 */
	@Override
	public void startDocument() throws SAXException {
		path.clear();
	}
	
	/**
	 * Called when we hit an XML opening tag
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Inside an entity every element goes to it; the top-level names below are only recognised
		// outside one.
		if (mCurrentEntity != null) {
			// Notifying the object that the element has started
			mCurrentEntity.startElement(path, localName, qName, attributes);
			
			// Pushed after notifying, so the entity sees the path up to the parent.
			path.push(qName);
		}
		else {
			if (qName.compareTo("fdct:response") == 0) {
				// wrapper element, nothing to parse
			}
			else if (qName.compareTo("fdct:head") == 0) {
				mHead = new HeadData();
				startNewEntity(mHead);
				
				// Notifying the object that the element has started
				mHead.startElement(path, localName, qName, attributes);
			}
			else if (qName.compareTo("fdct:error-list") == 0) {
				mErrors = new ErrorData();
				startNewEntity(mErrors);
				
				// Notifying the object that the element has started
				mErrors.startElement(path, localName, qName, attributes);
			}
			else if (qName.compareTo("fdct:body") == 0) {
				// wrapper element, nothing to parse
			}
			else {
				// Receives the qualified name, which subclasses compare to prefixed names such as
				// "fdct:product".
				IResponseData entity = identifyEntity(path, qName);
				if (entity != null) {
					startNewEntity(entity);
					
					// Notifying the object that the element has started
					entity.startElement(path, localName, qName, attributes);
				}
				else {
					DordalinApp.debugLog(TAG, String.format("charecters not expected: %s", qName));
				}
			}
			// Pushed even for unknown elements, so every start has a matching pop in endElement.
			path.push(qName);
		}
	}
	
	/**
	 * Identifies new entities that are requested.
	 * This method is called for each new element found outside an entity, and each one of the children classes
	 * checks whether it is an element it expects.
	 */
	protected IResponseData identifyEntity(Stack<String> path, String localName) {
		// Recognises nothing, so the base class parses only head and error-list.
		return null;
	}
	
	/**
	 * Called when we hit an XML closing tag
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (mCurrentEntity != null) {
			// The entity sees the path still ending with the element being closed.
			mCurrentEntity.endElement(path, localName, qName);
		}
		
		// Pop before the depth check. Example: head opens with path ["fdct:response"], so depth 1
		// is recorded; on its close the pop returns the size to 1 and the entity ends.
		path.pop();
		if ((mCurrentEntity != null) && (path.size() == mCurrentEntityDepth)) {
				endEntity();
		}
	}
	
	/**
	 *  Called when the XML has finished being processed.
	 */
	@Override
	public void endDocument() throws SAXException {
	}

	/* Here we collect the data we have inside registered elements */
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may split one text node across several calls, so entities can receive partial
		// strings.
		String theString = String.copyValueOf(ch, start, length);
		if (mCurrentEntity != null) {
			mCurrentEntity.characters(path, theString);
		}
	}
	
	/**
	 * @see org.xml.sax.helpers.DefaultHandler#error(org.xml.sax.SAXParseException)
	 */
	@Override
	public void error(SAXParseException e) throws SAXException {
		super.error(e);
	}
	/**
	 * @see org.xml.sax.helpers.DefaultHandler#fatalError(org.xml.sax.SAXParseException)
	 */
	@Override
	public void fatalError(SAXParseException e) throws SAXException {
		super.fatalError(e);
	}
	
	
}

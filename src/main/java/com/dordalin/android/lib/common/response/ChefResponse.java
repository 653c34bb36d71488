package com.dordalin.android.lib.common.response;

import android.os.Parcelable;

import com.dordalin.android.lib.common.data.ErrorData;
import com.dordalin.android.lib.common.data.HeadData;
import com.dordalin.android.lib.common.data.IResponseData;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.AppConfig;
import com.dordalin.android.lib.common.util.DordalinException;
import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.io.StringReader;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the body and statuses when built. parse() then runs SAX with this as handler and passes
 * each recognised subtree to the innermost IResponseData that claimed it.
 */
public class ChefResponse extends DefaultHandler {

	private static final String TAG = "ChefResponse";
	/**
	 * The header that carries the server's result code.
	 */
	public static final String RESULT_HEADER = "X-Fdct-Status";
	
	protected int 		mHttpStatus = 0;
	protected int 		mChefStatus	= 0;
	protected String 	mContent 	= null;
	protected HeadData 	mHead 		= null;
	protected ErrorData	mErrors 	= null;
	protected UserData	mUser		= null;
	protected AppConfig	mAppConfig	= null;
	private   Stack<String>path  	= new Stack<String>();
	// The entities that receive events, innermost on top, each with the path size at its start.
	private   Stack<IResponseData> mEntities = new Stack<IResponseData>();
	private   Stack<Integer> mEntityDepths = new Stack<Integer>();
	// The text of each open element, innermost on top.
	private   Stack<StringBuilder> mTexts = new Stack<StringBuilder>();
	
	
	/**
	 * A null response leaves both statuses at 0 and mContent null; ErrorResponse relies on this
	 * and sets the statuses itself.
	 */
	public ChefResponse(HttpResponse response) {
		this(response != null ? new HttpResponseWrapper(response) : null);
	}
	
	public ChefResponse(IHttpResponseWrapper response) {
		if (response != null) {
			// If reading fails, mContent stays null and a later parse() throws
			// DordalinException.
			this.mContent = response.getContent();
			this.mHttpStatus = response.getStatusCode(); 
			
			// The chef status header is read only for HTTP 200; otherwise mChefStatus stays 0 and
			// isChefValid() is false.
			if (isHttpValid()) {
				String chefResults = response.getHeader(RESULT_HEADER);
				if (chefResults != null) {
					try {
						this.mChefStatus = Integer.parseInt(chefResults.trim());
					} catch (NumberFormatException e) {
						this.mChefStatus = 0;
					}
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
	public ErrorData	getErrors()			{ return this.mErrors; }
	public Parcelable   getData() 			{ return null; }
	
	/**
	 * The user of the reply: the data itself when it is a UserData, else a top-level fdct:user.
	 */
	public UserData getUser() {
		Parcelable data = getData();
		return (data instanceof UserData) ? (UserData) data : mUser;
	}
	
	/**
	 * The app settings of a top-level fdct:app-config, or null when the reply has none.
	 */
	public AppConfig getAppConfig() {
		return mAppConfig;
	}
	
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
			// Any failure, including a null mContent, becomes a DordalinException.
			throw new DordalinException("xml parsing error: " + ex.getMessage());
		}
		
		// Without the status header, the result code comes from fdct:result in the head.
		if (isHttpValid() && (mChefStatus == 0) && (mHead != null) && (mHead.getResultCode() != null)) {
			mChefStatus = mHead.getResultCode();
		}
	}
	
	/**
	 * The entity receives the rest of the subtree of the element being started, until that
	 * element ends or a child entity takes over part of it.
	 */
	private void startNewEntity(IResponseData entity) {
		// Recorded before this element's name is pushed, so it equals the path size again once
		// that element is popped.
		mEntities.push(entity);
		mEntityDepths.push(path.size());
	}
	
	/**
	 * Called when the Document starts being processed.
	 */
	@Override
	public void startDocument() throws SAXException {
		path.clear();
		mEntities.clear();
		mEntityDepths.clear();
		mTexts.clear();
	}
	
	/**
	 * Called when we hit an XML opening tag
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		IResponseData entity = null;
		
		// Inside an entity every element goes to it; the top-level names below are only recognised
		// outside one.
		if (!mEntities.isEmpty()) {
			// Notified before the element is pushed, so the entity sees the path up to the parent.
			// A returned child takes over this element's subtree.
			entity = mEntities.peek().startElement(path, uri, qName, attributes);
		}
		else if (qName.compareTo("fdct:response") == 0 || qName.compareTo("fdct:body") == 0) {
			// wrapper element, nothing to parse
		}
		else if (qName.compareTo("fdct:head") == 0) {
			mHead = new HeadData();
			entity = mHead;
		}
		else if (qName.compareTo("fdct:error-list") == 0) {
			mErrors = new ErrorData();
			entity = mErrors;
		}
		else {
			// Receives the qualified name, which subclasses compare to prefixed names such as
			// "fdct:product".
			entity = identifyEntity(path, qName, attributes);
			if (entity == null && qName.compareTo("fdct:user") == 0) {
				mUser = new UserData();
				entity = mUser;
			}
			if (entity == null && qName.compareTo(AppConfig.ELEMENT_NAME) == 0) {
				mAppConfig = new AppConfig();
				entity = mAppConfig;
			}
			if (entity == null) {
				DordalinApp.debugLog(TAG, String.format("element not expected: %s", qName));
			}
		}
		
		if (entity != null) {
			startNewEntity(entity);
			// The new entity gets the same start event.
			entity.startElement(path, uri, qName, attributes);
		}
		
		// Pushed even for unknown elements, so every start has a matching pop in endElement.
		path.push(qName);
		mTexts.push(new StringBuilder());
	}
	
	/**
	 * Identifies new entities that are requested.
	 * This method is called for each new element found outside an entity, and each one of the children classes
	 * checks whether it is an element it expects.
	 */
	protected IResponseData identifyEntity(Stack<String> path, String qName, Attributes attributes) {
		return identifyEntity(path, qName);
	}
	
	protected IResponseData identifyEntity(Stack<String> path, String qName) {
		// Recognises nothing, so the base class parses only head, error-list and user.
		return null;
	}
	
	/**
	 * Called when we hit an XML closing tag
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String text = mTexts.pop().toString();
		IResponseData entity = mEntities.isEmpty() ? null : mEntities.peek();
		
		if (entity != null) {
			// Entities of the older form take the text through characters and the 3-argument
			// endElement, and see the path still ending with the element being closed.
			if (text.trim().length() > 0) {
				entity.characters(path, text);
			}
			entity.endElement(path, localName, qName);
		}
		
		// Pop before the depth check. Example: head opens with path ["fdct:response"], so depth 1
		// is recorded; on its close the pop returns the size to 1 and the entity ends.
		path.pop();
		if (entity != null) {
			// The 4-argument endElement sees the path ending with the parent of the closed element.
			entity.endElement(path, uri, qName, text);
		}
		while (!mEntities.isEmpty() && (mEntityDepths.peek() == path.size())) {
			mEntities.pop();
			mEntityDepths.pop();
		}
	}
	
	/* Here we collect the text of the open element */
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may split one text node across several calls; the parts are joined here.
		if (!mTexts.isEmpty()) {
			mTexts.peek().append(ch, start, length);
		}
	}
	
	/**
	 * @see org.xml.sax.helpers.DefaultHandler#fatalError(org.xml.sax.SAXParseException)
	 */
	@Override
	public void fatalError(SAXParseException e) throws SAXException {
		super.fatalError(e);
	}
	
	
}

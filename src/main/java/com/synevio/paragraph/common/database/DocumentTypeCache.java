/*
 * Holds a fixed, in-memory table of document types keyed by integer ID and hands it out through
 * one lazily created shared instance. The private constructor builds every DocumentTypeBean from
 * literal values and stores it in a TreeMap. getInstance creates that instance on first use, and
 * getDocumentTypeBean looks up a type by ID, falling back to a new bean that carries only the ID.
 * clear discards the shared instance, so the next getInstance call rebuilds the table from
 * scratch. getData and setData expose and replace the map itself.
 */
package com.synevio.paragraph.common.database;

import com.synevio.paragraph.common.data.DocumentTypeBean;

import java.sql.SQLException;
import java.util.Map;
import java.util.TreeMap;

public class DocumentTypeCache
{
    /**
     * Shared instance; it is null until the first getInstance call and null again after clear.
     */
    private static DocumentTypeCache instance = null;
    /**
     * Lookup table from type ID to bean. Because it is a TreeMap, iterating it through getData
     * always yields ascending ID order, whatever order the put calls below use.
     */
    private Map<Integer, DocumentTypeBean> data = null;
    
    /**
     * Every bean is built from literal values: an ID, a display name and a third integer. The
     * nonzero third values are distinct powers of two, while several entries share 0.
     */
    private DocumentTypeCache()
    throws SQLException
    {
        data = new TreeMap<Integer, DocumentTypeBean>();
        
        
        DocumentTypeBean typeAct = new DocumentTypeBean(5000, "Propisi", 1);
        DocumentTypeBean typeOfficialAdvice = new DocumentTypeBean(10000, "Slu\u017ebena mi\u0161ljenja", 2);
        DocumentTypeBean typeCustomsOfficialAdvice = new DocumentTypeBean(12000, "Obja\u0161njenja Uprave carina", 262144);
        
        DocumentTypeBean typeLawPractice = new DocumentTypeBean(15000, "Sudska praksa", 4);
        DocumentTypeBean typeInternationalLawPractice = new DocumentTypeBean(20000, "Strana sudska praksa", 512);
        DocumentTypeBean typeModel = new DocumentTypeBean(25000, "Modeli", 8);        
        DocumentTypeBean typeEuropeLaw = new DocumentTypeBean(30000, "Evropsko zakonodavstvo i druga strana prava", 256);        
        DocumentTypeBean typeTariff = new DocumentTypeBean(35000, "Carinska tarifa", 16);      
        
        
        DocumentTypeBean typeParagrafInfoNews = new DocumentTypeBean(37000, "Vesti - Paragraf Info", 131072);
        
        
        DocumentTypeBean typeEpressNews = new DocumentTypeBean(40000, "Vesti - e-Press", 32);
        DocumentTypeBean typeEpressProComment = new DocumentTypeBean(45000, "Stru\u010dni komentari - e-Press", 64);
        DocumentTypeBean typeEPressQuestionAnswer = new DocumentTypeBean(50000, "Pitanja i odgovori - e-Press", 128);
        
        DocumentTypeBean typeBudgetNews = new DocumentTypeBean(55000, "Vesti - Bud\u017eetski instruktor", 0);
        DocumentTypeBean typeBudgetProComment = new DocumentTypeBean(60000, "Stru\u010dni komentari - Bud\u017eetski instruktor", 4096);
        DocumentTypeBean typeBudgetQuestionAnswer =  new DocumentTypeBean(65000, "Pitanja i odgovori - Bud\u017eetski instruktor", 8192);
        
        DocumentTypeBean typeTaxNews = new DocumentTypeBean(70000, "Vesti - Poresko-ra\u010dunovodstveni instruktor", 0);
        DocumentTypeBean typeTaxProComment = new DocumentTypeBean(75000, "Stru\u010dni komentari - Poresko-ra\u010dunovodstveni instruktor", 32768);
        DocumentTypeBean typeTaxQuestionAnswer = new DocumentTypeBean(80000, "Pitanja i odgovori - Poresko-ra\u010dunovodstveni instruktor", 65536);
        
        DocumentTypeBean typeLegalInstructorProComment = new DocumentTypeBean(38000, "Stru\u010dni komentari - Pravni instruktor", 524288);
        DocumentTypeBean typeLegalInstructorQuestionAnswer = new DocumentTypeBean(39000, "Pitanja i odgovori - Pravni instruktor", 1048576);
        
        DocumentTypeBean typeCustomsInstructorProComment = new DocumentTypeBean(85000, "Stru\u010dni komentari - Carinski instruktor", 2097152);
        DocumentTypeBean typeCustomsInstructorQuestionAnswer = new DocumentTypeBean(86000, "Pitanja i odgovori - Carinski instruktor", 4194304);
        
        
        DocumentTypeBean typeFinancialInstructorProComment = new DocumentTypeBean(90000, "Stru\u010dni komentari - Instruktor za finansijsko tr\u017ei\u0161te", 8388608);
        DocumentTypeBean typeFinancialInstructorQuestionAnswer = new DocumentTypeBean(91000, "Pitanja i odgovori - Instruktor za finansijsko tr\u017ei\u0161te", 16777216);
        
        DocumentTypeBean typeInspectorProComment = new DocumentTypeBean(92500, "Stru\u010dni komentari - Inspektor", 2048);
        DocumentTypeBean typeInspectorQuestionAnswer = new DocumentTypeBean(93000, "Pitanja i odgovori - Inspektor", 16384);
        
        DocumentTypeBean typeConstitutionCourtInformerProComment = new DocumentTypeBean(51000, "Stru\u010dni komentari - Ustavno-sudski instruktor", 67108864);
        DocumentTypeBean typeConstitutionCourtInformerQuestionAnswer = new DocumentTypeBean(52000, "Pitanja i odgovori - Ustavno-sudski instruktor", 134217728);
        
        DocumentTypeBean typePattern = new DocumentTypeBean(95000, "Obrasci", 33554432);
        
        // These ten entries, like 55000 and 70000 above, all pass 0 as the third argument; only
        // the ID and name tell them apart.
        DocumentTypeBean typePreamble = new DocumentTypeBean(100000, "Preambula", 0);
        DocumentTypeBean typeRemark = new DocumentTypeBean(101000, "Napomena", 0);
        DocumentTypeBean typeImage = new DocumentTypeBean(102000, "Slika", 0);
        DocumentTypeBean typeDecree = new DocumentTypeBean(103000, "Ukaz", 0);
        DocumentTypeBean typeExtension = new DocumentTypeBean(104000, "Ekstenzija", 0);
        DocumentTypeBean typePaintedDocument = new DocumentTypeBean(105000, "Farbani Dokument", 0);
        DocumentTypeBean typeCorrection = new DocumentTypeBean(106000, "Ispravka", 0);
        DocumentTypeBean typeChange = new DocumentTypeBean(107000, "Izmena i dopuna", 0);
        DocumentTypeBean typeRTFLatin = new DocumentTypeBean(108000, "RTF (Latinica)", 0);
        DocumentTypeBean typeRTFCyrilic = new DocumentTypeBean(109000, "RTF (\u0106irilica)", 0);
        
        DocumentTypeBean typeRegister = new DocumentTypeBean(1001000, "Registar", 1024);
        
        // Each key is taken from the bean's own getID, so key and bean ID always agree. A new type
        // must use an ID not already present, because a put with an existing key silently replaces
        // the earlier bean. A bean created above but never put here cannot be found by
        // getDocumentTypeBean.
        data.put(new Integer(typeAct.getID()), typeAct);
        data.put(new Integer(typeOfficialAdvice.getID()), typeOfficialAdvice);
        data.put(new Integer(typeCustomsOfficialAdvice.getID()), typeCustomsOfficialAdvice);
        data.put(new Integer(typeLawPractice.getID()), typeLawPractice);
        data.put(new Integer(typeInternationalLawPractice.getID()), typeInternationalLawPractice);
        data.put(new Integer(typeModel.getID()), typeModel);       
        data.put(new Integer(typeEuropeLaw.getID()), typeEuropeLaw);
        data.put(new Integer(typeTariff.getID()), typeTariff);
        
        data.put(new Integer(typeParagrafInfoNews.getID()), typeParagrafInfoNews);
        
        data.put(new Integer(typeLegalInstructorProComment.getID()), typeLegalInstructorProComment);
        data.put(new Integer(typeLegalInstructorQuestionAnswer.getID()), typeLegalInstructorQuestionAnswer);
        
        data.put(new Integer(typeEpressNews.getID()), typeEpressNews);
        data.put(new Integer(typeEpressProComment.getID()), typeEpressProComment);
        data.put(new Integer(typeEPressQuestionAnswer.getID()), typeEPressQuestionAnswer);
        
        data.put(new Integer(typeConstitutionCourtInformerProComment.getID()), typeConstitutionCourtInformerProComment);
        data.put(new Integer(typeConstitutionCourtInformerQuestionAnswer.getID()), typeConstitutionCourtInformerQuestionAnswer);
        
        
        data.put(new Integer(typeBudgetNews.getID()), typeBudgetNews);
        data.put(new Integer(typeBudgetProComment.getID()), typeBudgetProComment);
        data.put(new Integer(typeBudgetQuestionAnswer.getID()), typeBudgetQuestionAnswer);
        
        data.put(new Integer(typeTaxNews.getID()), typeTaxNews);
        data.put(new Integer(typeTaxProComment.getID()), typeTaxProComment);
        data.put(new Integer(typeTaxQuestionAnswer.getID()), typeTaxQuestionAnswer);
        
        data.put(new Integer(typeCustomsInstructorProComment.getID()), typeCustomsInstructorProComment);
        data.put(new Integer(typeCustomsInstructorQuestionAnswer.getID()), typeCustomsInstructorQuestionAnswer);
        data.put(new Integer(typeFinancialInstructorProComment.getID()), typeFinancialInstructorProComment);
        data.put(new Integer(typeFinancialInstructorQuestionAnswer.getID()), typeFinancialInstructorQuestionAnswer);
        
        data.put(new Integer(typeInspectorProComment.getID()), typeInspectorProComment);
        data.put(new Integer(typeInspectorQuestionAnswer.getID()), typeInspectorQuestionAnswer);
        
        data.put(new Integer(typePattern.getID()), typePattern);
        
        data.put(new Integer(typePreamble.getID()), typePreamble);
        data.put(new Integer(typeRemark.getID()), typeRemark);
        data.put(new Integer(typeImage.getID()), typeImage);
        data.put(new Integer(typeDecree.getID()), typeDecree);
        data.put(new Integer(typeExtension.getID()), typeExtension);
        data.put(new Integer(typePaintedDocument.getID()), typePaintedDocument);
        data.put(new Integer(typeCorrection.getID()), typeCorrection);
        data.put(new Integer(typeChange.getID()), typeChange);
        data.put(new Integer(typeRTFLatin.getID()), typeRTFLatin);
        data.put(new Integer(typeRTFCyrilic.getID()), typeRTFCyrilic);
        
        data.put(new Integer(typeRegister.getID()), typeRegister);

    }
    
    /**
     * Builds the table on the first call and returns that same instance afterwards until clear is
     * called. The SQLException in the signature comes only from the constructor's declaration.
     */
    public static DocumentTypeCache getInstance()
    throws SQLException
    {
        if(instance == null) instance = new DocumentTypeCache();
        return instance;
    }
    
    /**
     * Never returns null. On a miss it builds a new bean with only its ID set and does not store
     * it, so two misses for the same ID give two distinct objects. For example, 5000 returns the
     * shared bean put above, while 99999 returns a fresh bean whose ID is 99999 and whose other
     * fields keep their no-argument-constructor values.
     */
    public DocumentTypeBean getDocumentTypeBean(int docTypeID)
    {
        DocumentTypeBean result = data.get(new Integer(docTypeID));
        if(result == null) {result = new DocumentTypeBean(); result.setID(docTypeID);}
        return result;
    }
    
    /**
     * Drops the shared reference only. Callers still holding the old instance or its map keep
     * using them, and the next getInstance call builds a new table.
     */
    public static void clear()
    {
        instance = null;
    }
        
    /**
     * Returns the live map, not a copy, so puts or removes made through it change what
     * getDocumentTypeBean finds.
     */
    public Map<Integer, DocumentTypeBean> getData()
    {
        return data;
    }

    /**
     * Replaces the table for this instance only, and the map passed in is used directly. The
     * replacement lasts until clear, after which getInstance rebuilds the constant table.
     */
    public void setData(Map<Integer, DocumentTypeBean> data)
    {
        this.data = data;
    }
}

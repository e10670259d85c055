/*
 * Parses an XML reply in one pull-parser pass into a ZsmInfosFlows holding the top-level msg and
 * minSaleUnit text, one code-info record and a list of flow records. Leaf elements are matched by
 * name on their start tag and read whole with nextText. The end tags of container elements attach
 * the collected objects. State lives in local variables: the result and the list are created at
 * document start, and the two records are created at each return start tag.
 */
package cn.symenex.dealer.drugdealer.utils;

import cn.symenex.dealer.drugdealer.domain.ZsmInfosFlows;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 物流信息XML解析工具类
 */
public class ZsmFlowInfoXmlUtils {

    /**
     * Returns null if the parser cannot be created; if parsing fails later, the error is printed
     * and whatever was filled in so far is returned. Field tags for code info or flow records must
     * sit inside a return element, because their holder objects are created only there.
     */
    public static ZsmInfosFlows parseXMLWithPull(String xmlString){
        ZsmInfosFlows zsmInfosFlows = null;
        ZsmInfosFlows.CodeFlowDTO codeFlowDTO = null;
        ZsmInfosFlows.CodeInfoDTO codeInfoDTO = null;
        List<ZsmInfosFlows.CodeFlowDTO> codeFlowList = null;

        try{
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlString));
            int eventType = xmlPullParser.getEventType();
            String nodeName;

            //开始事件解析
            while(eventType!=XmlPullParser.END_DOCUMENT){
                switch (eventType){
                    // This is the first event a fresh parser reports, so the result exists before
                    // any tag is seen.
                    case XmlPullParser.START_DOCUMENT:
                        zsmInfosFlows = new ZsmInfosFlows();
                        codeFlowList = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        nodeName = xmlPullParser.getName();
                        // A second return element replaces both records with new empty ones, but
                        // the flow list keeps its earlier entries.
                        if("return".equals(nodeName)){
                            codeInfoDTO = new ZsmInfosFlows.CodeInfoDTO();
                            codeFlowDTO = new ZsmInfosFlows.CodeFlowDTO();
                        }

                        // nextText reads an element's text and leaves the parser on its end tag.
                        // The next() call then moves past it, so leaf end tags never reach the
                        // END_TAG case.
                        if(zsmInfosFlows != null) {

                            //zsmInfosFlows
                            if ("msg".equals(nodeName)) {
                                zsmInfosFlows.setMsg(xmlPullParser.nextText());
                            }
                            if("minSaleUnit".equals(nodeName)){
                                zsmInfosFlows.setMiniSaleUnit(xmlPullParser.nextText());
                            }

                            //codeInfoDTO
                            if("chsf".equals(nodeName)){
                                codeInfoDTO.setChsf(xmlPullParser.nextText());
                            }
                            if("cpname".equals(nodeName)){
                                codeInfoDTO.setCpname(xmlPullParser.nextText());
                            }
                            if("spm".equals(nodeName)){
                                codeInfoDTO.setSpm(xmlPullParser.nextText());
                            }
                            if("cxcs".equals(nodeName)){
                                codeInfoDTO.setCxcs(xmlPullParser.nextText());
                            }
                            if("dyccxsj".equals(nodeName)){
                                codeInfoDTO.setDyccxsj(xmlPullParser.nextText());
                            }
                            if("jxname".equals(nodeName)){
                                codeInfoDTO.setJxname(xmlPullParser.nextText());
                            }
                            if("minpackunit".equals(nodeName)){
                                codeInfoDTO.setMinpackunit(xmlPullParser.nextText());
                            }
                            if("mintagunit".equals(nodeName)){
                                codeInfoDTO.setMintagunit(xmlPullParser.nextText());
                            }
                            if("ph".equals(nodeName)){
                                codeInfoDTO.setPh(xmlPullParser.nextText());
                            }
                            if("pzwh".equals(nodeName)){
                                codeInfoDTO.setPzwh(xmlPullParser.nextText());
                            }
                            if("qyname".equals(nodeName)){
                                codeInfoDTO.setQyname(xmlPullParser.nextText());
                            }
                            if("scrq".equals(nodeName)){
                                codeInfoDTO.setScrq(xmlPullParser.nextText());
                            }
                            if("specification".equals(nodeName)){
                                codeInfoDTO.setSpecification(xmlPullParser.nextText());
                            }
                            if("sxrq".equals(nodeName)){
                                codeInfoDTO.setSxrq(xmlPullParser.nextText());
                            }
                            if("tagratio".equals(nodeName)){
                                codeInfoDTO.setTagratio(xmlPullParser.nextText());
                            }
                            if("tmjb".equals(nodeName)){
                                codeInfoDTO.setTmjb(xmlPullParser.nextText());
                            }
                            if("yplxname".equals(nodeName)){
                                codeInfoDTO.setYplxname(xmlPullParser.nextText());
                            }
                            if("ypItemid".equals(nodeName)){
                                codeInfoDTO.setYpItemid(xmlPullParser.nextText());
                            }
                            if("qyCode".equals(nodeName)){
                                codeInfoDTO.setQyCode(xmlPullParser.nextText());
                            }
                            if("qyItemId".equals(nodeName)){
                                codeInfoDTO.setQyItemid(xmlPullParser.nextText());
                            }

                            //codeFlowDTO
                            if("companyType".equals(nodeName)){
                                codeFlowDTO.setCompanyType(xmlPullParser.nextText());
                            }
                            if("destination".equals(nodeName)){
                                codeFlowDTO.setDestination(xmlPullParser.nextText());
                            }
                            if("operateDate".equals(nodeName)){
                                codeFlowDTO.setOperateDate(xmlPullParser.nextText());
                            }
                            if("operateType".equals(nodeName)){
                                codeFlowDTO.setOperateType(xmlPullParser.nextText());
                            }
                            if("operator".equals(nodeName)){
                                codeFlowDTO.setOperator(xmlPullParser.nextText());
                            }
                            if("sysUser".equals(nodeName)){
                                codeFlowDTO.setSysUser(xmlPullParser.nextText());
                            }
                            if("uploadDate".equals(nodeName)){
                                codeFlowDTO.setUploadDate(xmlPullParser.nextText());
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // Attaches the code-info record when its container closes. The local
                        // record is not replaced here, so later field tags keep writing to it.
                        if ("codeInfoDTO".equals(xmlPullParser.getName())){
                            zsmInfosFlows.setCodeInfoDTO(codeInfoDTO);
                        }
                        // Each codeFlowList element stands for one flow record: on its end tag the
                        // record is stored and a new one is started, so three such elements give a
                        // list of three.
                        if ("codeFlowList".equals(xmlPullParser.getName())){
                            codeFlowList.add(codeFlowDTO);
                            codeFlowDTO = new ZsmInfosFlows.CodeFlowDTO();
                        }

                        // Hands the accumulated list to the result only when return closes, so
                        // without that end tag the result's flow list is never set.
                        if ("return".equals(xmlPullParser.getName())){
                            zsmInfosFlows.setCodeFlowList(codeFlowList);
                        }

                        break;

                }
                eventType = xmlPullParser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }catch (IOException ioException){
            ioException.printStackTrace();
        }

        return zsmInfosFlows;
    }
}

{"result":"success","message":"1 x LCB-10 bought"}
